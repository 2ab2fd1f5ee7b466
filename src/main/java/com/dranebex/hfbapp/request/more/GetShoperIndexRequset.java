/*
 * Holds the values for a shop index query: a user, a store type, paging, selectMaxArea, intNum,
 * lookCount and a session id. It is built through the eight-argument constructor, or through
 * setters after the empty one. It defines no toString, so printing it gives Object's class name
 * and hash code.
 */
package com.dranebex.hfbapp.request.more;

public class GetShoperIndexRequset {
	private long userId;//当前用户id
	private int storeTypeId;//类别id
	private int pageNo;//第几页
	private int pageSize;//页面大小
	/**
	 * selectMaxArea, intNum and lookCount have no notes and are stored and returned as given.
	 * After the empty constructor, the two ints read 0 and the String reads null until set.
	 */
	private String selectMaxArea;
	private int intNum;
	private int lookCount;
	private String sessionId;//sessionId
	
	
	public GetShoperIndexRequset(long userId, int storeTypeId, int pageNo,
			int pageSize, String selectMaxArea, int intNum, int lookCount,
			String sessionId) {
		this.userId = userId;
		this.storeTypeId = storeTypeId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.selectMaxArea = selectMaxArea;
		this.intNum = intNum;
		this.lookCount = lookCount;
		this.sessionId = sessionId;
	}
	
	public GetShoperIndexRequset() {
	}


	public long getUserId() {
		return userId;
	}

	public int getStoreTypeId() {
		return storeTypeId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getSelectMaxArea() {
		return selectMaxArea;
	}

	public int getIntNum() {
		return intNum;
	}

	public int getLookCount() {
		return lookCount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setStoreTypeId(int storeTypeId) {
		this.storeTypeId = storeTypeId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSelectMaxArea(String selectMaxArea) {
		this.selectMaxArea = selectMaxArea;
	}

	public void setIntNum(int intNum) {
		this.intNum = intNum;
	}

	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
