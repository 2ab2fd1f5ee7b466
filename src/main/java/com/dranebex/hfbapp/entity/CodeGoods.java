/*
 * Holds the goods found by a barcode scan: the barcode, the name, two prices, the image path and
 * the times. Accessor names differ from the fields, so each mapping is noted on its getter.
 */
package com.dranebex.hfbapp.entity;

/**
 * 条码扫描查到的商品。Image URL = indexbasePath + indexmicroUrl.
 */
public class CodeGoods {

	private String addTime;
	/**
	 * The barcode the goods were looked up by.
	 */
	private String barCode;
	private String indexbasePath;
	private long goodsId;
	private String goodsname;
	private String indexmicroUrl;
	/**
	 * Both prices are kept as text, as sent, and are not parsed into numbers here.
	 */
	private String originalPrice;
	private String discountPrice;
	private String updateTime;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * Returns indexbasePath.
	 */
	public String getBaseURL() {
		return indexbasePath;
	}

	public void setBaseURL(String indexbasePath) {
		this.indexbasePath = indexbasePath;
	}

	public long getGoodsID() {
		return goodsId;
	}

	public void setGoodsID(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * Returns indexmicroUrl, the image path relative to the base path.
	 */
	public String getImageURL() {
		return indexmicroUrl;
	}

	public void setImageURL(String indexmicroUrl) {
		this.indexmicroUrl = indexmicroUrl;
	}

	/**
	 * The market price is the original price.
	 */
	public String getMarketPrice() {
		return originalPrice;
	}

	public void setMarketPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * The current price is the discount price.
	 */
	public String getNowPrice() {
		return discountPrice;
	}

	public void setNowPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
