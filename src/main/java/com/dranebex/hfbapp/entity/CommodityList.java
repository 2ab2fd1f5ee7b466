/*
 * Serializable holder for one commodity shown in a store's list. It can be built empty and filled
 * by setters, or filled at once by the twelve-argument constructor. Stock, price and state are
 * kept as Strings exactly as received, so any arithmetic or comparison needs parsing or equals.
 * toString prints every field for logging.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * @Description: 商铺列表中的商品对象
 */
public class CommodityList implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The commodity and store ids are primitive ints, so unset ids read as 0.
	 */
	private int commodityId;// 商品id

	private int storeId;// 商家门店id

	private String comName;// 商品名称

	private String imageUrl;// 商品图片地址

	/**
	 * The stock count is a String, so callers must parse it before comparing quantities, and it
	 * may be null.
	 */
	private String reserve;// 库存

	/**
	 * The price is a String, so it must be parsed before any sum; with no parsing, "9.5" + "1"
	 * would concatenate to "9.51".
	 */
	private String price;// 商品价格

	private String addTime;// 添加时间（获取的服务器上的时间）

	/**
	 * The state is text: test it with "1".equals(state), since == on Strings compares references.
	 */
	private String state;// 状态:1 上架；0：下架

	private String addName;// 添加人

	private String updName;// 更新人

	private String lastUpdTime;// 最后更新时间（获取的服务器上的时间）

	private String baseWebUrl; 
	// 无参构造方法
	public CommodityList() {
	}

	// 有参构造方法
	public CommodityList(int commodityId, int storeId, String comName, String imageUrl, String reserve, String price,
			String addTime, String state, String addName, String updName, String lastUpdTime, String baseWebUrl) {
		// The constructor takes its arguments in field order. Several neighbouring parameters are
		// all Strings, so swapping two of them still compiles and silently stores the wrong
		// values.
		super();
		this.commodityId = commodityId;
		this.storeId = storeId;
		this.comName = comName;
		this.imageUrl = imageUrl;
		this.reserve = reserve;
		this.price = price;
		this.addTime = addTime;
		this.state = state;
		this.addName = addName;
		this.updName = updName;
		this.lastUpdTime = lastUpdTime;
		this.baseWebUrl = baseWebUrl;
	}

	public int getCommodityId() {
		return commodityId;
	}

	public int getStoreId() {
		return storeId;
	}

	public String getComName() {
		return comName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getReserve() {
		return reserve;
	}

	public String getPrice() {
		return price;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getState() {
		return state;
	}

	public String getAddName() {
		return addName;
	}

	public String getUpdName() {
		return updName;
	}

	public String getLastUpdTime() {
		return lastUpdTime;
	}

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAddName(String addName) {
		this.addName = addName;
	}

	public void setUpdName(String updName) {
		this.updName = updName;
	}

	public void setLastUpdTime(String lastUpdTime) {
		this.lastUpdTime = lastUpdTime;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	@Override
	public String toString() {
		// Null fields print as "null", and every field is included, baseWebUrl too.
		return "CommodityList [commodityId=" + commodityId + ", storeId=" + storeId + ", comName=" + comName
				+ ", imageUrl=" + imageUrl + ", reserve=" + reserve + ", price=" + price + ", addTime=" + addTime
				+ ", state=" + state + ", addName=" + addName + ", updName=" + updName + ", lastUpdTime=" + lastUpdTime
				+ ", baseWebUrl=" + baseWebUrl + "]";
	}

}
