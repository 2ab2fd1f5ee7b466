/*
 * Holder for one top-level category: its id, name, image string and the list of GoodsTypeModel
 * entries under it.
 */
package com.dranebex.hfbapp.model;

import java.util.List;

/**
 * 商城一级分类及其二级分类。imageurl = baseWebUrl + imageurl.
 */
public class ShopHomeMainCateModel {

	private int id;
	private String name;
	private String imageurl;
	// from "goodsTypes"
	private List<GoodsTypeModel> goodsType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object. It is null until setGoodsType is called.
	 */
	public List<GoodsTypeModel> getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(List<GoodsTypeModel> goodsType) {
		this.goodsType = goodsType;
	}
}
