/*
 * Gathers the filter, paging and location values for a market list query into one object. It is
 * built either with the thirteen-argument constructor, or field by field through setters after the
 * empty constructor. Most filters are ints, so an unset filter reads as 0. The Strings dxords,
 * bedroom, sessionId and selectArea read as null until set. toString lists every field in
 * declaration order.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 房市列表请求参数
 */
public class GetMarketListRequest {
	private long userId;//用户id
	private String sessionId;//用户sessionId
	private int marketType;//发布类型
	private int marketStyle;//发布描述
	private String dxords;//户型
	private String bedroom;//卧室数
	/**
	 * lookCount has no note of its own and is passed through unchanged; GetShoperIndexRequset also
	 * carries a lookCount int.
	 */
	private int lookCount;
	private int rolex;//朝向
	private int price;//价格
	/**
	 * price and mianji are whole ints, so fractional amounts cannot be held here.
	 */
	private int mianji;//面积
	private int pageNo;//当前页面
	private int pageSize;//页面大小
	private String selectArea;//定位地址
	
	
	public GetMarketListRequest() {
	}

	/**
	 * Parameter order matches field order, and the six int arguments from lookCount to pageSize
	 * sit in a row. A swapped pair such as price and mianji still compiles, so check positions
	 * when editing a call.
	 */
	public GetMarketListRequest(long userId, String sessionId, int marketType,
			int marketStyle, String dxords, String bedroom, int lookCount,
			int rolex, int price, int mianji, int pageNo, int pageSize,
			String selectArea) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.marketType = marketType;
		this.marketStyle = marketStyle;
		this.dxords = dxords;
		this.bedroom = bedroom;
		this.lookCount = lookCount;
		this.rolex = rolex;
		this.price = price;
		this.mianji = mianji;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.selectArea = selectArea;
	}

	public long getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getMarketType() {
		return marketType;
	}

	public int getMarketStyle() {
		return marketStyle;
	}

	public String getDxords() {
		return dxords;
	}

	public String getBedroom() {
		return bedroom;
	}

	public int getLookCount() {
		return lookCount;
	}

	public int getRolex() {
		return rolex;
	}

	public int getPrice() {
		return price;
	}

	public int getMianji() {
		return mianji;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
	
	public String getSelectArea() {
		return selectArea;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public void setMarketStyle(int marketStyle) {
		this.marketStyle = marketStyle;
	}

	public void setDxords(String dxords) {
		this.dxords = dxords;
	}

	public void setBedroom(String bedroom) {
		this.bedroom = bedroom;
	}

	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}

	public void setRolex(int rolex) {
		this.rolex = rolex;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setMianji(int mianji) {
		this.mianji = mianji;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setSelectArea(String selectArea) {
		this.selectArea = selectArea;
	}

	@Override
	public String toString() {
		return "GetMarketListRequest [userId=" + userId + ", sessionId="
				+ sessionId + ", marketType=" + marketType + ", marketStyle="
				+ marketStyle + ", dxords=" + dxords + ", bedroom=" + bedroom
				+ ", lookCount=" + lookCount + ", rolex=" + rolex + ", price="
				+ price + ", mianji=" + mianji + ", pageNo=" + pageNo
				+ ", pageSize=" + pageSize + ", selectArea=" + selectArea
				+ "]";
	}
	
	
}
