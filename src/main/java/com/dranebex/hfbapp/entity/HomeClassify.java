/*
 * Holds one home-page goods category: its id, its name and the two parts of its image address.
 */
package com.dranebex.hfbapp.entity;

/**
 * 首页商品分类。
 */
public class HomeClassify {

	private String baseWebUrl;
	private String imagPath;
	/**
	 * The category id as a long, read and written through getTypeid and setTypeid.
	 */
	private long typeId;
	private String typename;

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	public String getImagPath() {
		return imagPath;
	}

	public void setImagPath(String imagPath) {
		this.imagPath = imagPath;
	}

	public long getTypeid() {
		return typeId;
	}

	public void setTypeid(long typeId) {
		this.typeId = typeId;
	}


	public void setTypename(String typename) {
		this.typename = typename;
	}
}
