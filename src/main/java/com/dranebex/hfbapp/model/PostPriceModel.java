/*
 * Holder for a single int postage value, read and written with no conversion.
 */
package com.dranebex.hfbapp.model;

/**
 * 邮费，由 gson 解析（单位：分）。
 */
public class PostPriceModel {

	private int postage;

	public int getPostage() {
		return postage;
	}

	public void setPostage(int postage) {
		this.postage = postage;
	}
}
