/*
 * Holds one case record as plain fields: type, title, description, content, state, timestamps,
 * image paths and counters, each read and written through a getter and setter pair with no checks.
 * Nothing in the class links one field to another. No method joins basePath with either URL,
 * parses the time strings or changes pageviews, so all such logic lives with the callers that fill
 * and read it.
 */
package com.dranebex.hfbapp.model;

public class LowSampleModel {
	private String caseType;
	private int loadInId;
	private String imageId;
	/**
	 * Times are kept as text exactly as supplied. The class never parses or compares them, so
	 * their format is whatever the producer used.
	 */
	private String updateTime;
	private String state;
	private String caseContent;
	private String caseTitle;
	private String caseDescribe;
	private String addTime;
	private String basePath;
	private String originalUrl;
	private String microUrl;
	/**
	 * The int fields start at 0, so a record whose caseId was never set reads back as caseId 0,
	 * the same as a real id of 0.
	 */
	private int operatorId;
	private int caseId;
	private int pageviews;

	public String getCaseType() {
		return caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCaseContent() {
		return caseContent;
	}

	public void setCaseContent(String caseContent) {
		this.caseContent = caseContent;
	}

	public String getCaseTitle() {
		return caseTitle;
	}

	public void setCaseTitle(String caseTitle) {
		this.caseTitle = caseTitle;
	}

	public String getCaseDescribe() {
		return caseDescribe;
	}

	public void setCaseDescribe(String caseDescribe) {
		this.caseDescribe = caseDescribe;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getMicroUrl() {
		return microUrl;
	}

	public void setMicroUrl(String microUrl) {
		this.microUrl = microUrl;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public int getCaseId() {
		return caseId;
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}

	public int getPageviews() {
		return pageviews;
	}

	public void setPageviews(int pageviews) {
		this.pageviews = pageviews;
	}

	public int getLoadInId() {
		return loadInId;
	}

	public void setLoadInId(int loadInId) {
		this.loadInId = loadInId;
	}

}
