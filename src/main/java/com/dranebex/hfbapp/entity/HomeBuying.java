/*
 * Holds one home-page flash-sale item: its ids, image parts, the original, discount and rush
 * prices, the sale start and end times, a count and the text. Because gson maps JSON keys onto
 * these field names, renaming a field breaks parsing of that key even though the hand-filled path
 * still works.
 */
package com.dranebex.hfbapp.entity;

/**
 * 首页抢购商品。Filled by hand (HomeFragment) and by gson (JSONParserHelper), so the field names are the JSON keys.
 */
public class HomeBuying {

	private int id;
	/**
	 * The spelling imagPath must match the JSON key as it is.
	 */
	private String imagPath;
	private String baseWebUrl;
	/**
	 * All three prices are kept as text, so comparing or adding them needs parsing first.
	 */
	private String discountPrice;
	private String originalPrice;
	// 抢购价
	private String robPrice;
	/**
	 * The start and end times are kept as the text sent; nothing here checks whether the sale is
	 * running.
	 */
	private String robStartTime;
	private String robEndTime;
	/**
	 * The goods id, kept apart from id, the id of the sale entry itself.
	 */
	private int goodsId;
	/**
	 * An int count sent with the item.
	 */
	private int crazyCount;
	private String goodsname;
	private String goodsDesc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImagPath() {
		return imagPath;
	}

	public void setImagPath(String imagPath) {
		this.imagPath = imagPath;
	}

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getRobPrice() {
		return robPrice;
	}

	public void setRobPrice(String robPrice) {
		this.robPrice = robPrice;
	}

	public String getRobStartTime() {
		return robStartTime;
	}

	public void setRobStartTime(String robStartTime) {
		this.robStartTime = robStartTime;
	}

	public String getRobEndTime() {
		return robEndTime;
	}

	public void setRobEndTime(String robEndTime) {
		this.robEndTime = robEndTime;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getCrazyCount() {
		return crazyCount;
	}

	public void setCrazyCount(int crazyCount) {
		this.crazyCount = crazyCount;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
}
