/*
 * Plain holder for one goods line: id, name, count, discount price and two image path parts kept
 * separately.
 */
package com.dranebex.hfbapp.model;

/**
 * 订单里的一件商品，由 gson 解析（FactOrderModel.goodsList）。Image URL = basePath + microUrl.
 */
public class FactGoodsListModel {

	private int goodsId;
	private String goodsName;
	/**
	 * basePath and microUrl are stored apart, and nothing in this class joins them into one URL.
	 */
	private String basePath;
	private String microUrl;
	private int count;
	/**
	 * The price is a float, so sums over many lines can gain rounding error. No line total such as
	 * count times price is computed here.
	 */
	private float discountPrice;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getMicroUrl() {
		return microUrl;
	}

	public void setMicroUrl(String microUrl) {
		this.microUrl = microUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}
}
