/*
 * Mutable holder for one cart row: cart, list and goods ids, count, goods type, two prices, state,
 * thumbnail, name, type id and a selected flag. Many accessors are named differently from their
 * fields. getCarID maps to cartId, getCarListId to cartListId, getGoodsID to goodsId, getGoodsType
 * to type, getOldPrice to originalPrice, getPrice to discountPrice and getTitle to goodsName.
 */
package com.dranebex.hfbapp.model;

/**
 * 购物车里的一行。价格为分（字符串）；thumbUrl = basePath + microUrl；selected 为界面状态。
 */
public class ShoppingCarModel {

	private int cartId;
	private int cartListId;
	private int count;
	private int goodsId;
	private int type;
	/**
	 * Both prices are strings, so callers must parse them before any arithmetic. Nothing here
	 * checks their format.
	 */
	private String originalPrice;
	private String discountPrice;
	/**
	 * Starts false and changes only through setSelected. It is independent of state and count.
	 */
	private boolean selected;
	private int state;
	private String thumbUrl;
	private String goodsName;
	private int typeId;

	public int getCarID() {
		return cartId;
	}

	public void setCarID(int cartId) {
		this.cartId = cartId;
	}

	public int getCarListId() {
		return cartListId;
	}

	public void setCarListId(int cartListId) {
		this.cartListId = cartListId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGoodsID() {
		return goodsId;
	}

	public void setGoodsID(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsType() {
		return type;
	}

	public void setGoodsType(int type) {
		this.type = type;
	}

	public String getOldPrice() {
		return originalPrice;
	}

	public void setOldPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getPrice() {
		return discountPrice;
	}

	public void setPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getTitle() {
		return goodsName;
	}

	public void setTitle(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
