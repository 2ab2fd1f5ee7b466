/*
 * Holds the same four values as CollectionRequest (userId, sessionId, goodsId and tableType), with
 * matching getters and setters. Its toString has the same format apart from the class name.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 判断是否已收藏
 */
public class JudgeCollectionRequest {
	private long userId;
	private String sessionId;
	private int goodsId;
	private int tableType;
		
	/**
	 * This is the only constructor, so an instance cannot be created empty and filled through
	 * setters later; all four values are supplied up front.
	 */
	public JudgeCollectionRequest(long userId, String sessionId, int goodsId,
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
		return "JudgeCollectionRequest [userId=" + userId + ", sessionId="
				+ sessionId + ", goodsId=" + goodsId + ", tableType="
				+ tableType + "]";
	}
	
	
}
