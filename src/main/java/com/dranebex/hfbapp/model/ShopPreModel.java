/*
 * Holds one goods record with the same kinds of fields as a listing, plus operatorId and two
 * separate image locations. Each location is split into basePath, originalUrl and microUrl parts,
 * one set prefixed index and one prefixed small. The getters and setters store values unchanged
 * and never combine them, so building a full image address from a base path and a URL is left to
 * callers. The class also keeps two distinct name fields whose accessors differ only in letter
 * case.
 */
package com.dranebex.hfbapp.model;

public class ShopPreModel {
	private String updateTime;
	private int indexImgId;
	private float originalPrice;
	private int flag;
	private int loadInId;
	private int clickCount;
	private int smallImgId;
	private float comboPrice;
	/**
	 * volume and discountPrice are float here, so fractional values fit without a cast.
	 */
	private float volume;
	private int typeId;
	private String goodsgrade;
	private String barCode;
	/**
	 * life is a long, so it can exceed the int range of the other counters.
	 */
	private long life;
	/**
	 * The float prices are binary approximations; 0.1f, for instance, is not exactly one tenth.
	 */
	private float dPrice;
	private String number;
	/**
	 * otherImgIds is one string, unlike the int image ids, and is never split here.
	 */
	private String otherImgIds;
	private String goodsDesc;
	private float discountPrice;
	private int goodsId;
	/**
	 * state, recommend and flag have no fixed set of values here; any int is stored.
	 */
	private int state;
	/**
	 * operatorId starts at 0 and, like the other ints, takes any value the setter receives.
	 */
	private int operatorId;
	private int recommend;
	private int brandId;
	private String addTime;
	/**
	 * The index fields sit beside indexImgId and the small fields beside smallImgId, but nothing
	 * here checks that a path matches its id.
	 */
	private String indexbasePath;
	private String indexmicroUrl;
	private String indexoriginalUrl;
	/**
	 * goodsName and goodsname are separate fields. setGoodsName fills only the first and
	 * setGoodsname only the second, so a value set one way reads null through the other accessor.
	 */
	private String goodsName;
	private String smalloriginalUrl;
	private String smallmicroUrl;
	private String smallbasePath;
	private String goodsname;
	/**
	 * The accessors appear in an order unrelated to field declaration, starting with the lowercase
	 * goodsname pair.
	 */
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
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
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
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
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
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
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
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
	public float getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}
	public float getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}
	public float getVolume() {
		return volume;
	}
	public void setVolume(float volume) {
		this.volume = volume;
	}
	public float getdPrice() {
		return dPrice;
	}
	public void setdPrice(float dPrice) {
		this.dPrice = dPrice;
	}
	public String getSmallbasePath() {
		return smallbasePath;
	}
	public void setSmallbasePath(String smallbasePath) {
		this.smallbasePath = smallbasePath;
	}
	public String getSmalloriginalUrl() {
		return smalloriginalUrl;
	}
	public void setSmalloriginalUrl(String smalloriginalUrl) {
		this.smalloriginalUrl = smalloriginalUrl;
	}
	public String getIndexbasePath() {
		return indexbasePath;
	}
	public void setIndexbasePath(String indexbasePath) {
		this.indexbasePath = indexbasePath;
	}
	public String getSmallmicroUrl() {
		return smallmicroUrl;
	}
	public void setSmallmicroUrl(String smallmicroUrl) {
		this.smallmicroUrl = smallmicroUrl;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getIndexoriginalUrl() {
		return indexoriginalUrl;
	}
	public void setIndexoriginalUrl(String indexoriginalUrl) {
		this.indexoriginalUrl = indexoriginalUrl;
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
	public String getIndexmicroUrl() {
		return indexmicroUrl;
	}
	public void setIndexmicroUrl(String indexmicroUrl) {
		this.indexmicroUrl = indexmicroUrl;
	}
	public String getOtherImgIds() {
		return otherImgIds;
	}
	public void setOtherImgIds(String otherImgIds) {
		this.otherImgIds = otherImgIds;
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
