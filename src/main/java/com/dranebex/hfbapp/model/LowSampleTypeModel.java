/*
 * Carries one case type's name, id, image URL and a count, added to whatever BaseModel supplies.
 * The setters store values without checking them.
 */
package com.dranebex.hfbapp.model;

public class LowSampleTypeModel extends BaseModel {
	private String caseTypeName;
	private int caseTypeId;
	/**
	 * count starts at 0 and changes only through setCount; nothing here recalculates it.
	 */
	private int count;
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCaseTypeName() {
		return caseTypeName;
	}

	public void setCaseTypeName(String caseTypeName) {
		this.caseTypeName = caseTypeName;
	}

	public int getCaseTypeId() {
		return caseTypeId;
	}

	public void setCaseTypeId(int caseTypeId) {
		this.caseTypeId = caseTypeId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
