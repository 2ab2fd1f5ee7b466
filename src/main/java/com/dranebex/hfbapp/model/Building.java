/*
 * Plain data holder for one building record: a long id, name and address, two double coordinates,
 * location strings, related ids and assorted text fields, each with a matching getter and setter.
 * Nothing is validated or converted. Timestamps and states stay in whatever string form the caller
 * supplies. Unset fields keep Java defaults: null for strings, 0 for the id and 0.0 for the
 * doubles.
 */
package com.dranebex.hfbapp.model;

import java.io.Serializable;

public class Building implements Serializable{
	/**
	 * Fixed serialization version; changing it makes earlier serialized Building objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private long buildingId;//楼盘Id
	private String buildingName;//楼盘名称
	private String buildingAddress;
	/**
	 * Times are raw strings with no format enforced here, so comparing or sorting them depends on
	 * the format of whatever fills them.
	 */
	private String addTime;
	/**
	 * estlng and estlat stay 0.0 when never set, which cannot be told apart from a real value of
	 * zero.
	 */
	private double estlng;
	private double estlat;
	/**
	 * state is a String rather than an int code, so checks against it must compare text exactly.
	 */
	private String state;//状体
	private String province;
	private String city;
	private String district;
	private String area;
	private String buildingNote;//备注
	/**
	 * adminID, communityID and propertyID are strings, unlike the long buildingId, so matching
	 * them against numeric ids needs an explicit parse, which throws on null or non-numeric text.
	 */
	private String adminID;
	private String communityID;
	private String keyText;//开门密码
	private String updateTime;
	private String  versionState;
	private String  propertyID;

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getBuildingAddress() {
		return buildingAddress;
	}

	public void setBuildingAddress(String buildingAddress) {
		this.buildingAddress = buildingAddress;
	}

	public long getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public double getEstlng() {
		return estlng;
	}

	public void setEstlng(double estlng) {
		this.estlng = estlng;
	}

	public double getEstlat() {
		return estlat;
	}

	public void setEstlat(double estlat) {
		this.estlat = estlat;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBuildingNote() {
		return buildingNote;
	}

	public void setBuildingNote(String buildingNote) {
		this.buildingNote = buildingNote;
	}

	public String getAdminID() {
		return adminID;
	}

	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionState() {
		return versionState;
	}

	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}

	

	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}

	public String getKeyText() {
		return keyText;
	}

	public void setKeyText(String keyText) {
		this.keyText = keyText;
	}
}
