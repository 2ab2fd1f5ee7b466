/*
 * Holds one record of six values, two of them int, as a serializable bean with a full constructor,
 * plain accessors and toString; it adds no behavior beyond storing and printing them.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * MyReleaseEntity(我的发布 实体类)
 */
public class MyReleaseEntity implements Serializable{


	private static final long serialVersionUID = 1L;
	// 是否通过
	private String isPassed;
	// 编号ID
	private int id;
	// 时间
	private String addtime;
	// 标题
	private String title;
	// 分类
	private int type;
	// 图片
	private String imageUrl;
	
	public MyReleaseEntity() {
		super();
	}
	/**
	 * Arguments follow field order; id (2nd) and type (5th) are both int, and addtime and title
	 * are adjacent Strings, so swapping either pair compiles and stores wrong values.
	 */
	public MyReleaseEntity(String isPassed, int id, String addtime,
			String title, int type, String imageUrl) {
		super();
		this.isPassed = isPassed;
		this.id = id;
		this.addtime = addtime;
		this.title = title;
		this.type = type;
		this.imageUrl = imageUrl;
	}
	/**
	 * isPassed is returned as text rather than a boolean, so callers must compare the exact string
	 * and handle null.
	 */
	public String getIsPassed() {
		return isPassed;
	}
	public int getId() {
		return id;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setIsPassed(String isPassed) {
		this.isPassed = isPassed;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	@Override
	public String toString() {
		return "MyReleaseEntity [isPassed=" + isPassed + ", id=" + id
				+ ", addtime=" + addtime + ", title=" + title + ", type="
				+ type + ", imageUrl=" + imageUrl + "]";
	}
	
	
}
