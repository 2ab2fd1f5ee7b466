/*
 * Groups a user id, goods id, order form id, an int named intNum and a text content into one
 * mutable bean, filled field by field through setters or all at once through the five-argument
 * constructor.
 */
package com.dranebex.hfbapp.entity;

/**
 * Implements neither Serializable nor Parcelable, so it can't be passed as such an extra in an
 * Intent or Bundle.
 */
public class SaveGoodsIntegralEntity {
	   /**
	    * userId is a long while goodsId and orderFormId are int, so only userId holds values above
	    * Integer.MAX_VALUE.
	    */
	   private long userId;
	   private int goodsId;
	   private int orderFormId;
	   public long getUserId() {
		return userId;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public int getOrderFormId() {
		return orderFormId;
	}
	public int getIntNum() {
		return intNum;
	}
	public String getContent() {
		return content;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public void setOrderFormId(int orderFormId) {
		this.orderFormId = orderFormId;
	}
	public void setIntNum(int intNum) {
		this.intNum = intNum;
	}
	public void setContent(String content) {
		this.content = content;
	}
	private int intNum;
	   private String content;
	   
	   public SaveGoodsIntegralEntity() {
		
	   }
	@Override
	public String toString() {
		return "SaveGoodsIntegralEntity [userId=" + userId + ", goodsId="
				+ goodsId + ", orderFormId=" + orderFormId + ", intNum="
				+ intNum + ", content=" + content + "]";
	}
	public SaveGoodsIntegralEntity(long userId, int goodsId, int orderFormId,
			int intNum, String content) {
		super();
		this.userId = userId;
		this.goodsId = goodsId;
		this.orderFormId = orderFormId;
		this.intNum = intNum;
		this.content = content;
	}
}
