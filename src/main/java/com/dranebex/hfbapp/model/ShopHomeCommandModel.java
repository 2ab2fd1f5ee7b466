/*
 * Holds one goods listing for display: ids, counters, prices, flags, text details and a single
 * image location split into basePath, originalUrl and microUrl. Each field has a getter and setter
 * that store values as given, with no validation and no derived values. For example, no price is
 * ever computed from another.
 */
package com.dranebex.hfbapp.model;

public class ShopHomeCommandModel {
	private int indexImgId;
	private String updateTime;
	/**
	 * Prices use float, a binary approximation, so a value such as 19.9 is stored as the nearest
	 * float and may print with extra digits once widened to double.
	 */
	private float originalPrice;
	private int flag;
	private int loadInId;
	private int clickCount;
	private int smallImgId;
	private float comboPrice;
	/**
	 * volume is an int here, so assigning a fractional count requires a cast.
	 */
	private int volume;
	private int typeId;
	private String goodsgrade;
	private String barCode;
	/**
	 * life is a long, unlike the int counters, so it can hold values beyond Integer.MAX_VALUE.
	 */
	private long life;
	private float dPrice;
	private String number;
	/**
	 * otherImgIds is a single string, while indexImgId and smallImgId are ints; splitting it into
	 * ids is left to callers.
	 */
	private String otherImgIds;
	private String microUrl;
	private String goodsDesc;
	private String originalUrl;
	/**
	 * discountPrice is an int while the other prices are float, so it holds whole values only.
	 * Passing a float to setDiscountPrice needs an explicit cast, which drops the fraction, so
	 * 9.9f becomes 9.
	 */
	private int discountPrice;
	private int goodsId;
	/**
	 * state, recommend and flag are plain ints that start at 0; nothing here restricts their range
	 * or gives meaning to particular values.
	 */
	private int state;
	private int recommend;
	private int brandId;
	private String addTime;
	private String basePath;
	private String goodsName;

	/**
	 * The accessors are grouped by type rather than following field order.
	 */
	public int getIndexImgId() {
		return indexImgId;
	}

	public void setIndexImgId(int indexImgId) {
		this.indexImgId = indexImgId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getLoadInId() {
		return loadInId;
	}

	public void setLoadInId(int loadInId) {
		this.loadInId = loadInId;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getSmallImgId() {
		return smallImgId;
	}

	public void setSmallImgId(int smallImgId) {
		this.smallImgId = smallImgId;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public long getLife() {
		return life;
	}

	public void setLife(long life) {
		this.life = life;
	}

	public float getComboPrice() {
		return comboPrice;
	}

	public void setComboPrice(float comboPrice) {
		this.comboPrice = comboPrice;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public float getdPrice() {
		return dPrice;
	}

	public void setdPrice(float dPrice) {
		this.dPrice = dPrice;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getGoodsgrade() {
		return goodsgrade;
	}

	public void setGoodsgrade(String goodsgrade) {
		this.goodsgrade = goodsgrade;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOtherImgIds() {
		return otherImgIds;
	}

	public void setOtherImgIds(String otherImgIds) {
		this.otherImgIds = otherImgIds;
	}

	public String getMicroUrl() {
		return microUrl;
	}

	public void setMicroUrl(String microUrl) {
		this.microUrl = microUrl;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
