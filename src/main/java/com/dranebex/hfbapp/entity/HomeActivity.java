/*
 * Serializable holder for one home-page activity entry: an id, a name, an image path and a base
 * URL. It has only plain getters and setters.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 首页活动
 */
public class HomeActivity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so it defaults to 0 when never set.
	 */
	private long activityid;

	public long getActivityid() {
		return activityid;
	}

	public void setActivityid(long activityid) {
		this.activityid = activityid;
	}

	public String getImagPath() {
		return imagPath;
	}

	public void setImagPath(String imagPath) {
		this.imagPath = imagPath;
	}

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * These fields are declared after their accessors, which Java permits.
	 */
	private String imagPath;
	private String baseWebUrl;
	private String activityName;// 活动名称
}
