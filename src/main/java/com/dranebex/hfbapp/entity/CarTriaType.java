/*
 * Holds one inspection agency type, with its id, title, price and times. The getter names are
 * shorter than the field names: getPrice, getTitle and getAddtime read agencyTypePrice,
 * agencyTypeTitle and addTime.
 */
package com.dranebex.hfbapp.entity;

/**
 * 车辆年检（审车）的类型及价格。
 */
public class CarTriaType {

	private String addTime;
	private long agencyTypeId;
	private int loadInId;
	private int operatorId;
	/**
	 * The price is a double here, while CarServiceOrderDetails keeps the same price as a String.
	 */
	private double agencyTypePrice;
	private String agencyTypeTitle;
	private String updateTime;
	private String workTime;

	/**
	 * The accessor is spelled Addtime with a lower-case t, unlike the field.
	 */
	public String getAddtime() {
		return addTime;
	}

	public void setAddtime(String addTime) {
		this.addTime = addTime;
	}

	public long getAgencyTypeId() {
		return agencyTypeId;
	}

	public void setAgencyTypeId(long agencyTypeId) {
		this.agencyTypeId = agencyTypeId;
	}

	/**
	 * The accessors are spelled Loadin while the field is loadInId.
	 */
	public int getLoadinId() {
		return loadInId;
	}

	public void setLoadinId(int loadInId) {
		this.loadInId = loadInId;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	/**
	 * Returns agencyTypePrice.
	 */
	public double getPrice() {
		return agencyTypePrice;
	}

	public void setPrice(double agencyTypePrice) {
		this.agencyTypePrice = agencyTypePrice;
	}

	/**
	 * Returns agencyTypeTitle.
	 */
	public String getTitle() {
		return agencyTypeTitle;
	}

	public void setTitle(String agencyTypeTitle) {
		this.agencyTypeTitle = agencyTypeTitle;
	}


	public void setUpdate(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
}
