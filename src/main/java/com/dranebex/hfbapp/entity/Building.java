/*
 * Serializable holder for one building record: its name and address, its coordinates, its
 * province, city, district and area names, and the ids that link it to a property, an
 * administrator and a community. It has no logic and no validation, so each setter stores whatever
 * it is given. Most fields are set and read in pairs. The building's own id is a long, while the
 * property, admin and community ids are kept as Strings.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 
 * 楼宇实体
 * 
 */
public class Building implements Serializable {

	/**
	 * Fixed version id, so serialized copies stay compatible while the fields stay compatible;
	 * changing the fields in an incompatible way breaks reading older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	// 楼宇名称
	private String buildingName;
	// 楼宇地址：
	private String buildingAddress;
	// 楼宇id
	private long buildingId;
	// 添加时间
	private String addTime;
	// 更新时间
	private String updateTime;
	// 经度
	private double estlng;
	// 纬度
	private double estlat;
	// 物业id
	private String propertyID;
	// keyText
	private String keyText;
	// 0：业主添加， 1：管理员添加
	private String state;
	// 省
	private String province;
	// 市
	private String city;
	// 区
	private String district;
	// 地区
	private String area;
	// 楼宇备注
	private String buildingNote;
	// adminID 管理员id
	private String adminID;
	// 小区id
	private String communityID;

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

	/**
	 * Unlike the other ids in this class, which are Strings, this one is a primitive long, so an
	 * unset id reads as 0 rather than null.
	 */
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

	/**
	 * Primitive double: a building whose coordinates were never set reports 0.0 here, which looks
	 * the same as a real point at 0 degrees.
	 */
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

	/**
	 * The value is a String, so checks for "0" or "1" must use equals rather than ==, and null is
	 * possible when it was never set.
	 */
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

	/**
	 * @return versionState
	 */	 
	public String getVersionState() {
		// The versionState field is declared further down the class; Java allows that, so its
		// position does not matter.
		return versionState;
	}

	/**
	 * @param versionState
	 */
	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}
	
	// 版本标识 eg:325,325店铺；408,408住宅
	private String versionState;

	/**
	 * @return propertyID
	 */	 
	public String getPropertyID() {
		// Returned as a String, so it can be null or empty, and it is not parsed or checked here.
		return propertyID;
	}

	/**
	 * @param propertyID
	 */
	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}

	/**
	 * @return keyText
	 */	 
	public String getKeyText() {
		return keyText;
	}

	/**
	 * @param keyText
	 */
	public void setKeyText(String keyText) {
		this.keyText = keyText;
	}	
}
