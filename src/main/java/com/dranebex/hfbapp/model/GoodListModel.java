/*
 * Holds one product record: identity and code strings, several int price tiers, image references,
 * category, brand and ranking counters. Each getter and setter passes values through unchanged.
 * Nothing keeps the price tiers in any order relative to each other. Unset numbers read as 0,
 * which callers cannot tell from a real zero.
 */
package com.dranebex.hfbapp.model;

public class GoodListModel {

	private int goodsId;
	private String number;//编号
	private String goodsName;//商品名
	private String goodsDesc;//商品描述
	/**
	 * comboPrice, originalPrice, discountPrice and dPrice are separate ints. Setting one never
	 * adjusts another, so a caller picking the price to show must choose among them itself.
	 */
	private int comboPrice;//拼团价（瓶）
	private String addTime;//上传时间
	/**
	 * basePath, originalUrl and microUrl are kept apart, and nothing here joins basePath to a
	 * link, so any full address is assembled by callers.
	 */
	private String basePath;
	private String originalUrl;//原图片链接
	private String barCode;//条形码
	/**
	 * Two images are referenced by int id, while otherImgIds holds the rest in one string, so
	 * reading the extra images means splitting and parsing it.
	 */
	private int smallImgId;
	private int indexImgId;
	private String otherImgIds;//其他图片
	private String microUrl;
	private int typeId;//品类
	private int volume;//规格（L）
	private int state;
	private int originalPrice;//原价（瓶）
	private int loadInId;
	private int discountPrice;//团购价（优惠阶梯价）（瓶）
	/**
	 * long, unlike the other numeric fields, so values past the int range fit.
	 */
	private long life;//保质期
	private int operatorId;
	private int flag;//标签
	private String updateTime;
	/**
	 * Its accessors are getdPrice and setdPrice, keeping the lowercase d of the field name. Code
	 * that maps by field or property name has to use that exact spelling.
	 */
	private int dPrice;//配送价（瓶）
	private String goodsgrade;//商品等级
	private int brandId;//品牌id
	/**
	 * recommend is an int rather than a boolean, and clickCount is a plain counter; neither is
	 * incremented or range-checked here.
	 */
	private int recommend;//是否推荐
	private int clickCount;//点击量
	
	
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
	public int getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	public int getComboPrice() {
		return comboPrice;
	}
	public void setComboPrice(int comboPrice) {
		this.comboPrice = comboPrice;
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
	public int getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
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
	public int getdPrice() {
		return dPrice;
	}
	public void setdPrice(int dPrice) {
		this.dPrice = dPrice;
	}
	public long getLife() {
		return life;
	}
	public void setLife(long life) {
		this.life = life;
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
