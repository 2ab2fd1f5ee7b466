/*
 * Serializable holder for one home-page offer entry: an id, a display name, an image path and a
 * base URL. It has plain accessors only; the three String fields are declared after their
 * accessors.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 
 * 此类用作为首页上的超值优惠（便利店，洗车，服务跳转的那块）
 * 
 */
public class Combo implements Serializable {

	/**
	 * The fixed version id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 商品id
	private long comboId;

	public long getComboId() {
		return comboId;
	}

	public void setComboId(long comboId) {
		this.comboId = comboId;
	}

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

	public String getComboName() {
		return comboName;
	}

	public void setComboName(String comboName) {
		this.comboName = comboName;
	}

	// 服务基本URL
	private String baseWebUrl;
	// 图片url
	private String imagPath;
	// 服务（或商品名称）
	private String comboName;

}
