/*
 * Plain holder for one favourite entry: ids, type, time, name, description, price, market type and
 * URLs, all set and read as given.
 */
package com.dranebex.hfbapp.model;

/**
 * 收藏列表项。
 */
public class FavouriteListModel {

	private int id;
	private String time;
	private String name;
	/**
	 * The field and its accessors are spelled "desciption". Any mapping by field or property name
	 * must use that exact spelling.
	 */
	private String desciption;
	/**
	 * Price is text, not a number, so any arithmetic needs parsing by the caller.
	 */
	private String price;
	/**
	 * baseWebUrl and url are kept as separate strings, and nothing here combines them.
	 */
	private String baseWebUrl;
	private int type;
	private int cId;
	private String url;
	private String marketType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public void setcId(int cId) {
		this.cId = cId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}
}
