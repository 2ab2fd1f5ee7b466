/*
 * Mutable serializable record of one car and its owner-side details: brand, model, identifying
 * numbers, mileage, counters and totals, each in a private field behind a setter and, for most
 * fields, a getter. Several accessors use a different name from the field they reach, so go by the
 * accessor. getBuyTime/setBuyTime read and write shopCarTime, getCarID/setCarID use carId,
 * getImageUrl/setImageUrl use microUrl, and getKm/setKm use mileage. No method checks, derives or
 * converts anything: every value is stored and returned exactly as passed.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 我的车辆。Passed as the Serializable extra "car".
 */
public class MyCar implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String addTime;
	private String basepath;
	private long brandId;
	private String brandName;
	private int buyMonth;
	private int buyYear;
	// 购车时间
	private String shopCarTime;
	private String car_type;
	private long carId;
	private String city_id;
	// 车架号
	private String classno;
	// 违章次数
	private int count;
	private int defaultFlag;
	// 发动机号
	private String engineno;
	// 车牌号
	private String hphm;
	private String microUrl;
	// 公里数
	private int mileage;
	private long modelId;
	private String registno;
	private int total_money;
	private int total_score;
	private long userId;
	private String versionName;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBasepath() {
		return basepath;
	}

	public void setBasepath(String basepath) {
		this.basepath = basepath;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}


	public void setBuyMonth(int buyMonth) {
		this.buyMonth = buyMonth;
	}


	public void setBuyYear(int buyYear) {
		this.buyYear = buyYear;
	}

	/**
	 * Returns shopCarTime, the same field setBuyTime writes. buyYear and buyMonth are separate
	 * fields and are never combined into this value.
	 */
	public String getBuyTime() {
		return shopCarTime;
	}

	public void setBuyTime(String shopCarTime) {
		this.shopCarTime = shopCarTime;
	}


	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public long getCarID() {
		return carId;
	}

	public void setCarID(long carId) {
		this.carId = carId;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}


	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	/**
	 * Returns microUrl as stored, with no base path prefixed. basepath is a separate field that
	 * this getter does not read.
	 */
	public String getImageUrl() {
		return microUrl;
	}

	public void setImageUrl(String microUrl) {
		this.microUrl = microUrl;
	}

	/**
	 * Returns mileage exactly as setKm stored it, with no unit conversion.
	 */
	public int getKm() {
		return mileage;
	}

	public void setKm(int mileage) {
		this.mileage = mileage;
	}

	public long getModelId() {
		return modelId;
	}

	public void setModelId(long modelId) {
		this.modelId = modelId;
	}


	public void setRegistno(String registno) {
		this.registno = registno;
	}

	public int getTotal_money() {
		return total_money;
	}

	public void setTotal_money(int total_money) {
		this.total_money = total_money;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
