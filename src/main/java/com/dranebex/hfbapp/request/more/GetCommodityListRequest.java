/*
 * Holds the paging and identity values for a commodity list request: a user id, a store id, a
 * session id, a page number and a page size. Values come in through the five-argument constructor,
 * or through setters after the empty constructor. Nothing here checks ranges, so a zero or
 * negative page number or size passes through unchanged.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 商品列表请求参数
 */
public class GetCommodityListRequest {
	private long userId;//用户id
	private int storeId;//门店id
	private String sessionId;//sessionId
	private int pageNo;//当前页面
	private int pageSize;//页面大小

	public GetCommodityListRequest(long userId, int storeId, String sessionId,
			int pageNo, int pageSize) {
		super();
		this.userId = userId;
		this.storeId = storeId;
		this.sessionId = sessionId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	
	public GetCommodityListRequest() {}

	public long getUserId() {
		return userId;
	}

	public int getStoreId() {
		return storeId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		// A null sessionId prints as the text null, because string concatenation turns a null
		// reference into that word.
		return "GetCommodityListRequest [userId=" + userId + ", storeId="
				+ storeId + ", sessionId=" + sessionId + ", pageNo=" + pageNo
				+ ", pageSize=" + pageSize + "]";
	}
	
	
}
