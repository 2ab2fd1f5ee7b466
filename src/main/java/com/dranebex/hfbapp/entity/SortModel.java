/*
 * Plain holder for one sortable list entry, with an id, name, logo URL, a pinpai_Id string and the
 * sortLetters key, all stored as given.
 */
package com.dranebex.hfbapp.entity;

/**
 * 按拼音首字母排序的品牌列表项（由 CarBrand 生成）。
 */
public class SortModel {

	private long id;
	private String name;
	private String pinpai_Id;
	private String logoUrl;
	// 拼音首字母，或 "#"
	private String sortLetters;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public void setPinpai_Id(String pinpai_Id) {
		this.pinpai_Id = pinpai_Id;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Stores any string. Keeping it to a single letter or "#" is left to the caller, because
	 * nothing here checks it.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
