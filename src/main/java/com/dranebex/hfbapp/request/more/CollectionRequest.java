/*
 * Holds the four values of a collection request (userId, sessionId, goodsId and tableType) with
 * getters, setters and a bracketed toString. It has the same fields as JudgeCollectionRequest, but
 * it also has a no-argument constructor, so it can be filled through setters alone.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 收藏请求参数
 */
public class CollectionRequest {
	private long userId;
	private String sessionId;
	private int goodsId;
	private int tableType;
	
	
	
	/**
	 * Leaves userId, goodsId and tableType at 0 and sessionId at null until the setters run.
	 */
	public CollectionRequest() {
	}

	public CollectionRequest(long userId, String sessionId, int goodsId,
			int tableType) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.goodsId = goodsId;
		this.tableType = tableType;
	}

	public long getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public int getTableType() {
		return tableType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	
	@Override
	public String toString() {
		return "CollectionRequest [userId=" + userId + ", sessionId="
				+ sessionId + ", goodsId=" + goodsId + ", tableType="
				+ tableType + "]";
	}
	
	
}
