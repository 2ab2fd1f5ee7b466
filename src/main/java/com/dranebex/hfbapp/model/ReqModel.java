/*
 * Holder for a list of image path strings and one URL string, returned and stored as given.
 */
package com.dranebex.hfbapp.model;

import java.util.List;

/**
 * 上传请求：先上传的本地图片路径，以及上传地址。
 */
public class ReqModel {

	private List<String> imgPathList;
	private String imgURL;

	public List<String> getImgPathList() {
		return imgPathList;
	}


	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
}
