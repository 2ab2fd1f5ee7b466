/*
 * Plain holder for one review entry: an int star rating, the reviewer's nickname, the text and a
 * time string, all stored as given.
 */
package com.dranebex.hfbapp.model;

/**
 * 商品评价，由 gson 解析。
 */
public class GoodsEvaModel {

	// 星级
	private int intNum;
	private String userNick;
	private String content;
	/**
	 * The time is a plain String, so no date parsing, formatting or ordering happens in this
	 * class.
	 */
	private String addTime;

	public int getIntNum() {
		return intNum;
	}

	public void setIntNum(int intNum) {
		this.intNum = intNum;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
