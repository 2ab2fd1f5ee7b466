/*
 * Holds one home-page recommended goods item: its ids, image parts, original price, flags and add
 * time. The getter names differ from the fields, so the mapping is noted on each getter.
 */
package com.dranebex.hfbapp.entity;

/**
 * 首页推荐（优惠）商品。Image URL = indexbasePath + indexmicroUrl.
 */
public class HomeRecommend {

	private String addTime;
	private String indexbasePath;
	private String indexmicroUrl;
	/**
	 * flag and state are int codes passed on as sent, with no checks here.
	 */
	private int flag;
	private long goodsId;
	private String goodsName;
	/**
	 * The original price is kept as text.
	 */
	private String originalPrice;
	private int state;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Returns indexbasePath.
	 */
	public String getBasePathUrl() {
		return indexbasePath;
	}

	public void setBasePathUrl(String indexbasePath) {
		this.indexbasePath = indexbasePath;
	}

	/**
	 * Returns indexmicroUrl, the relative part, not a full URL.
	 */
	public String getImagePath() {
		return indexmicroUrl;
	}

	public void setImagePath(String indexmicroUrl) {
		this.indexmicroUrl = indexmicroUrl;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * The accessor uses a lower-case n in Goodsname, while the field is goodsName.
	 */
	public String getGoodsname() {
		return goodsName;
	}

	public void setGoodsname(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
