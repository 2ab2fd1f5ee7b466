/*
 * Holds one goods item of an activity combo, read from the JSON fields named like the private
 * fields. Several getters use names that differ from their fields, so the mapping is given on each
 * of them.
 */
package com.dranebex.hfbapp.entity;

/**
 * 一个活动套餐里的商品（ActivityActivity 的 "comboList"）。
 * Fields carry the JSON key names; image URL = indexbasePath + indexmicroUrl.
 */
public class ActivityGoods {

	// 套餐id
	private int comboid;
	// 活动价
	private double discountPrice;
	/**
	 * The base path that goes in front of indexmicroUrl.
	 */
	private String indexbasePath;
	private int goodsId;
	private String goodsname;
	// 原价
	private double originalPrice;
	/**
	 * The image path, relative to indexbasePath.
	 */
	private String indexmicroUrl;

	/**
	 * Returns the combo id, not a goods id; the goods id is goodsId.
	 */
	public int getActivityGoodsId() {
		return comboid;
	}

	public void setActivityGoodsId(int comboid) {
		this.comboid = comboid;
	}

	/**
	 * Returns the combo's discount price.
	 */
	public double getActivityPrice() {
		return discountPrice;
	}

	public void setActivityPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getBaseUrl() {
		return indexbasePath;
	}

	public void setBaseUrl(String indexbasePath) {
		this.indexbasePath = indexbasePath;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * Returns the original price, the one shown next to the activity price.
	 */
	public double getGoodsPrice() {
		return originalPrice;
	}

	public void setGoodsPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getImageUrl() {
		return indexmicroUrl;
	}

	public void setImageUrl(String indexmicroUrl) {
		this.indexmicroUrl = indexmicroUrl;
	}
}
