/*
 * Holds four values, an int id, two strings and the boolean isExpansion, filled through the
 * constructor or setters and printed by toString; it does not implement Serializable.
 */
package com.dranebex.hfbapp.entity;

/**
 * MyOrderIntegralEntity(我的-我的订单-积分 实体类)
 */
public class MyOrderIntegralEntity {
	// id
	private int id;
	// 图片url
	private String imageUrl;
	// 商品名称
	private String content;
	// 是否扩展
	private boolean isExpansion;

	
	
	
	public MyOrderIntegralEntity() {
		super();
	}

	public MyOrderIntegralEntity(int id, String imageUrl, String content,
			boolean isExpansion) {
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.content = content;
		this.isExpansion = isExpansion;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Following the JavaBeans boolean pattern, isExpansion() and setExpansion() expose a property
	 * named expansion, not isExpansion, to any tool that finds properties through accessor names.
	 */
	public boolean isExpansion() {
		return isExpansion;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpansion(boolean isExpansion) {
		this.isExpansion = isExpansion;
	}

	@Override
	public String toString() {
		return "MyOrderIntegralEntity [id=" + id + ", imageUrl=" + imageUrl
				+ ", content=" + content + ", isExpansion=" + isExpansion + "]";
	}

	
	
	
	
	
}
