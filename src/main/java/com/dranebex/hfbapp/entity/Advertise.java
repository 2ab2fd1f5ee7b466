package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 广告列表
 */
public class Advertise implements Serializable{
	/**
	 * The value is fixed at 1, so instances serialized earlier still read back after compatible
	 * field changes. Change it if a change makes old serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * @Fields adId : 广告ID
	 */
	private long adId;
	/**
	 * @Fields adminId : 广告管理员编号
	 */
	private long adminId;
	/**
	 * @Fields typ: 广告种类（1：首页，2：车的详细页，3：商品的详细页，4：订单成交成功）
	 */
	private int typ;
	private String adminName;
	private String adTitle;
	/**
	 * @Fields adUrl : 广告外链URL
	 */
	private String adUrl;
	/**
	 * @Fields adLocation : 广告位置
	 */
	private String adLocation;
	/**
	 * @Fields adImagpath : 广告图片URL
	 */
	private String adImagpath;
	/**
	 * @Fields adDesp : 广告描述
	 */
	private String adDesp;
	/**
	 * @Fields communityId : 小区编号
	 */
	private String communityId;
	/**
	 * @Fields isAlive : 是否有效
	 */
	private String isAlive;
	/**
	 * @Fields addTime : 广告添加时间
	 */
	private String addTime;
	
	/**
	 * @Fields baseWebUrl : 基本　WEB　url (图片url = baseWebUrl + adImagpath)
	 */
	private String baseWebUrl;
	

	/**
	 * @return baseWebUrl
	 */	
	public String getBaseWebUrl() {
		// This is only the base part. The image URL is baseWebUrl + adImagpath, and the two are
		// never joined or checked in this class.
		return baseWebUrl;
	}
	/**
	 * @param baseWebUrl
	 */
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	/**
	 * @return adId
	 */	
	public long getAdId() {
		return adId;
	}
	/**
	 * @param adId
	 */
	public void setAdId(long adId) {
		this.adId = adId;
	}
	/**
	 * @return adminId
	 */	
	public long getAdminId() {
		return adminId;
	}
	/**
	 * @param adminId
	 */
	public void setAdminId(long adminId) {
		this.adminId = adminId;
	}
	/**
	 * @return adminName
	 */	
	public String getAdminName() {
		return adminName;
	}
	/**
	 * @param adminName
	 */
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	/**
	 * @return adTitle
	 */	
	public String getAdTitle() {
		return adTitle;
	}
	/**
	 * @param adTitle
	 */
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	/**
	 * @return adUrl
	 */	
	public String getAdUrl() {
		return adUrl;
	}
	/**
	 * @param adUrl
	 */
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	/**
	 * @return adLocation
	 */	
	public String getAdLocation() {
		return adLocation;
	}
	/**
	 * @param adLocation
	 */
	public void setAdLocation(String adLocation) {
		this.adLocation = adLocation;
	}
	/**
	 * @return adImagpath
	 */	
	public String getAdImagpath() {
		return adImagpath;
	}
	/**
	 * @param adImagpath
	 */
	public void setAdImagpath(String adImagpath) {
		this.adImagpath = adImagpath;
	}
	/**
	 * @return adDesp
	 */	
	public String getAdDesp() {
		return adDesp;
	}
	/**
	 * @param adDesp
	 */
	public void setAdDesp(String adDesp) {
		this.adDesp = adDesp;
	}
	/**
	 * @return communityId
	 */	
	public String getCommunityId() {
		return communityId;
	}
	/**
	 * @param communityId
	 */
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	/**
	 * @return isAlive
	 */	
	public String getIsAlive() {
		return isAlive;
	}
	/**
	 * @param isAlive
	 */
	public void setIsAlive(String isAlive) {
		// This is stored as text exactly as given and is never parsed or validated here.
		this.isAlive = isAlive;
	}
	/**
	 * @return addTime
	 */	
	public String getAddTime() {
		return addTime;
	}
	/**
	 * @param addTime
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	/**
	 * @return typ
	 */	
	public int getTyp() {
		return typ;
	}
	/**
	 * @param typ
	 */
	public void setTyp(int typ) {
		// There is no range check, so any int is stored. A new instance holds 0, which is none of
		// the listed kinds 1 to 4, until this is called.
		this.typ = typ;
	}
	
	

}
