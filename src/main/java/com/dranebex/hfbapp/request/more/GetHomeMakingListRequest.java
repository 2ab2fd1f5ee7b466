/*
 * Holds the query for a home-making service list, and keeps every field as a String, including the
 * page number and page size. Callers must convert numbers themselves, for example passing "1" and
 * "10" rather than 1 and 10. Any text, including null or non-numeric text, is stored as given.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 家政服务列表请求参数
 */
public class GetHomeMakingListRequest {
	private String userId;//用户id
	private String order;//排序
	private String shfwtype;//类别
	private String pageNo;//页面
	private String pageSize;//页面大小
	private String sessionId;//sessionId
	
	public GetHomeMakingListRequest(String userId, String order,
			String shfwtype, String pageNo, String pageSize, String sessionId) {
		super();
		this.userId = userId;
		this.order = order;
		this.shfwtype = shfwtype;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.sessionId = sessionId;
	}

	public GetHomeMakingListRequest() {
	}

	public String getUserId() {
		return userId;
	}

	public String getOrder() {
		return order;
	}

	public String getShfwtype() {
		return shfwtype;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getSessionId() {
		return sessionId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setShfwtype(String shfwtype) {
		this.shfwtype = shfwtype;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * No toString is defined, so printing an instance shows the class name and hash code inherited
	 * from Object.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
