/*
 * Plain holder pairing an int resource value with a title string, and nothing else.
 */
package com.dranebex.hfbapp.model;

/**
 * 合同菜单项：图标资源id和标题。
 */
public class HeTongModel {

	private int res;
	private String title;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
