/*
 * Holds a paged integral query as four Strings (type, id, page number and page size), set through
 * the four-argument constructor or the setters.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 积分查询参数
 */
public class GetIntegralListRequest {
	private String type;//积分类别
	/**
	 * The query has no userId or sessionId field, and id is kept as text like the paging values.
	 */
	private String id;
	private String pageNo;//当前页面
	private String pageSize;//页面大小
	public GetIntegralListRequest() {
	}
	public GetIntegralListRequest(String type, String id, String pageNo,
			String pageSize) {
		this.type = type;
		this.id = id;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	public String getType() {
		return type;
	}
	public String getId() {
		return id;
	}
	public String getPageNo() {
		return pageNo;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return "GetIntegralListRequest [type=" + type + ", id=" + id
				+ ", pageNo=" + pageNo + ", pageSize=" + pageSize + "]";
	}
	
	
}
