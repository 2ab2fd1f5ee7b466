/*
 * Plain holder for one profile entry, with image URL, name, schools, introduction, number,
 * organisation and type, all held as strings.
 */
package com.dranebex.hfbapp.model;

/**
 * 律师信息。imgURL = basePath + originalUrl.
 */
public class LowLowerModel {

	/**
	 * Kept as one string. Any joining of a base path with a relative path must happen before
	 * setImgURL is called.
	 */
	private String imgURL;
	private String name;
	private String colleges;
	private String introduction;
	private String number;
	private String mechanism;
	private String type;

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * getCollage/setCollage read and write the colleges field, so the accessor name differs from
	 * the field.
	 */
	public String getCollage() {
		return colleges;
	}

	public void setCollage(String colleges) {
		this.colleges = colleges;
	}

	/**
	 * getIntroduce/setIntroduce read and write the introduction field.
	 */
	public String getIntroduce() {
		return introduction;
	}

	public void setIntroduce(String introduction) {
		this.introduction = introduction;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMechanism() {
		return mechanism;
	}

	public void setMechanism(String mechanism) {
		this.mechanism = mechanism;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
