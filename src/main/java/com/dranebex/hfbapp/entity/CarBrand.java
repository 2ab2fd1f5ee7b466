/*
 * Holds the car brand the user picked, and later the chosen version copied in, and is handed back
 * to the caller as a Serializable extra.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 汽车品牌，选中的车型（version*）随后从 Junior 拷入。
 * Returned as the Serializable extra "carBrand"; logo URL = basepath + microurl.
 */
public class CarBrand implements Serializable {

	/**
	 * A fixed id, so the serialized form stays the same as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String basepath;
	private long brandid;
	private String brandname;
	/**
	 * The brand's letters, as sent by the server.
	 */
	private String brandpin;
	/**
	 * The logo path, relative to basepath.
	 */
	private String microurl;
	/**
	 * The version fields stay at their defaults (0 or null) until a version has been copied in.
	 */
	private long versionId;
	private String versionName;
	private String versionPin;

	public String getBasepath() {
		return basepath;
	}

	public void setBasepath(String basepath) {
		this.basepath = basepath;
	}

	public long getBrandid() {
		return brandid;
	}

	public void setBrandid(long brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getBrandpin() {
		return brandpin;
	}

	public void setBrandpin(String brandpin) {
		this.brandpin = brandpin;
	}

	/**
	 * Returns only the relative microurl; basepath must be put in front to load the logo.
	 */
	public String getLogUrl() {
		return microurl;
	}

	public void setLogUrl(String microurl) {
		this.microurl = microurl;
	}

	public long getVersionId() {
		return versionId;
	}

	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


	public void setVersionPin(String versionPin) {
		this.versionPin = versionPin;
	}
}
