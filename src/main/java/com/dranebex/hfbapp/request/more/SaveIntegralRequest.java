/*
 * Holds six values for a save request: a user id, a type, an id, intNum, content text and a
 * session id. It is built by the six-argument constructor, or by setters after the empty one.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 保存积分请求参数
 */
public class SaveIntegralRequest {
	private long userId;
	/**
	 * type and id are ints here, while GetIntegralListRequest keeps its type and id as Strings, so
	 * callers convert between the two forms.
	 */
	private int type;
	private int id;
	/**
	 * intNum is a plain int with no range check, so a negative or zero amount is stored as given.
	 */
	private int intNum;
	private String content;
	private String sessionId;
	
	public SaveIntegralRequest() {
	}

	public SaveIntegralRequest(long userId, int type, int id, int intNum,
			String content, String sessionId) {
		this.userId = userId;
		this.type = type;
		this.id = id;
		this.intNum = intNum;
		this.content = content;
		this.sessionId = sessionId;
	}

	public long getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getIntNum() {
		return intNum;
	}

	public String getContent() {
		return content;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntNum(int intNum) {
		this.intNum = intNum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	@Override
	public String toString() {
		return "SaveIntegralRequest [userId=" + userId + ", type=" + type
				+ ", id=" + id + ", intNum=" + intNum + ", content=" + content
				+ ", sessionId=" + sessionId + "]";
	}
	
}
