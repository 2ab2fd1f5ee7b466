/*
 * Serializable holder for one service entry: an id, a title, an image, a description, a target
 * URL, the managing admin's id and name, and an int type that selects how the entry is opened. It
 * has no logic, and setters store values unchecked.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 服务类实体（送水服务，食品定制等）
 * 
 */
public class HomeService implements Serializable {

	/**
	 * The fixed version id keeps older serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 服务ID
	private long id;
	// 服务名称
	private String title;
	// 服务管理员id
	private long adminID;
	// 服务图片URL
	private String imagePath;
	// 服务管理员名
	private String adminName;
	// 服务描述内容
	private String desc;
	// 服务链接URL
	private String toUrl;
	// 服务基本URL，
	private String baseWebUrl;
	// 0://服务地址（http/webviewurl）　/　1：服务清单（情报和服务要点）　/　2:服务选择<Native>
	private int type;

	/**
	 * The validity flag is a String rather than a boolean, so it is compared as text and may be
	 * null.
	 */
	private String isAlive;

	/**
	 * The time is kept as text exactly as received and is not parsed here.
	 */
	private String addTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getAdminID() {
		return adminID;
	}

	public void setAdminID(long adminID) {
		this.adminID = adminID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getToUrl() {
		return toUrl;
	}

	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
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

	/**
	 * Any int is accepted; values outside the 0, 1 and 2 listed in the field comment are not
	 * rejected.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getIsAlive() {
		return isAlive;
	}

	public void setIsAlive(String isAlive) {
		this.isAlive = isAlive;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
