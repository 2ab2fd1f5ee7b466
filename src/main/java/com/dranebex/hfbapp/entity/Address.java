/*
 * Holds one delivery address, with the recipient, phone, detail text, province, city and area, a
 * default flag and the add and update times. Being Serializable lets a screen pass it whole to the
 * next screen as an intent extra.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 收货地址。Passed between screens as the Serializable extra "address".
 */
public class Address implements Serializable {

	/**
	 * The id is fixed, so the stream form only changes when the fields change; every field is a
	 * primitive or a String, so the whole object can be serialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The server id of this address; getAddID and setAddID read and write it.
	 */
	private long addId;
	/**
	 * The id of the user the address belongs to.
	 */
	private long userId;
	// 收货人
	private String receiptName;
	private String telPhone;
	// 详细地址
	private String addressInfo;
	// 1 = 默认地址
	private int defultIndex;
	/**
	 * The add and update times are kept as the text the server sent; they are not parsed here.
	 */
	private String addTime;
	private String updateTime;
	// 省份
	private String addressProv;
	// 城市
	private String addressCity;
	// 区域
	private String addressArea;

	/**
	 * The getter is spelled getAddID, not getAddId, while the field is addId.
	 */
	public long getAddID() {
		return addId;
	}

	public void setAddID(long addId) {
		this.addId = addId;
	}

	public long getUserID() {
		return userId;
	}

	public void setUserID(long userId) {
		this.userId = userId;
	}

	public String getReceiptName() {
		return receiptName;
	}

	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public int getDefultIndex() {
		return defultIndex;
	}

	public void setDefultIndex(int defultIndex) {
		this.defultIndex = defultIndex;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


	public void setAddressProv(String addressProv) {
		this.addressProv = addressProv;
	}


	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressArea() {
		return addressArea;
	}

	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}
}
