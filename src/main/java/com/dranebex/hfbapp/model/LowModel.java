/*
 * Order row that uses the BaseModel id and keeps every other field as a String prefixed f_,
 * counts, prices and ids included. Nothing is parsed or validated. Numeric use, such as
 * multiplying f_number by f_price, needs parsing by the caller, and Integer.parseInt throws on
 * null or non-numeric text.
 */
package com.dranebex.hfbapp.model;

public class LowModel extends BaseModel{

	/**
	 * Accessor names keep the f_ prefix, as in getF_orderformId, so name-based mapping must use
	 * these exact names.
	 */
	private String f_orderformId;//订单ID
	private String f_userId;//订单拥有者
	/**
	 * f_number and f_orderCount are separate strings; nothing here fills one from the other.
	 */
	private String f_number;//订购数量（产品）
	private String f_price;//订购价格
	private String f_type;//支付方式
	private String f_orderName;//收货名称
	private String f_orderCon;
	private String f_orderPhone;//电话
	private String f_orderTime;
	/**
	 * Compared as text, so "1" matches but " 1" or "01" does not, and an unset object returns null
	 * rather than "0".
	 */
	private String f_state;//订单状态,0-未付款，1-已付款,2-取消订单（产品）
	private String f_message;//买家留言
	private String f_comboId;
	private String f_orderCount;//订购数量（拼团）
	private String f_addTime;
	private String f_updateTime;
	private String f_operatorId;
	/**
	 * A string flag with no accepted values checked here; callers decide what each value means.
	 */
	private String f_delflag;
	
	
	
	
	public String getF_orderformId() {
		return f_orderformId;
	}
	public void setF_orderformId(String f_orderformId) {
		this.f_orderformId = f_orderformId;
	}
	public String getF_orderCon() {
		return f_orderCon;
	}
	public void setF_orderCon(String f_orderCon) {
		this.f_orderCon = f_orderCon;
	}
	public String getF_userId() {
		return f_userId;
	}
	public void setF_userId(String f_userId) {
		this.f_userId = f_userId;
	}
	public String getF_number() {
		return f_number;
	}
	public void setF_number(String f_number) {
		this.f_number = f_number;
	}
	public String getF_price() {
		return f_price;
	}
	public void setF_price(String f_price) {
		this.f_price = f_price;
	}
	public String getF_type() {
		return f_type;
	}
	public void setF_type(String f_type) {
		this.f_type = f_type;
	}
	public String getF_orderName() {
		return f_orderName;
	}
	public void setF_orderName(String f_orderName) {
		this.f_orderName = f_orderName;
	}
	public String getF_orderPhone() {
		return f_orderPhone;
	}
	public void setF_orderPhone(String f_orderPhone) {
		this.f_orderPhone = f_orderPhone;
	}
	public String getF_orderTime() {
		return f_orderTime;
	}
	public void setF_orderTime(String f_orderTime) {
		this.f_orderTime = f_orderTime;
	}
	public String getF_state() {
		return f_state;
	}
	public void setF_state(String f_state) {
		this.f_state = f_state;
	}
	public String getF_message() {
		return f_message;
	}
	public void setF_message(String f_message) {
		this.f_message = f_message;
	}
	public String getF_comboId() {
		return f_comboId;
	}
	public void setF_comboId(String f_comboId) {
		this.f_comboId = f_comboId;
	}
	public String getF_orderCount() {
		return f_orderCount;
	}
	public void setF_orderCount(String f_orderCount) {
		this.f_orderCount = f_orderCount;
	}
	public String getF_addTime() {
		return f_addTime;
	}
	public void setF_addTime(String f_addTime) {
		this.f_addTime = f_addTime;
	}
	public String getF_updateTime() {
		return f_updateTime;
	}
	public void setF_updateTime(String f_updateTime) {
		this.f_updateTime = f_updateTime;
	}
	public String getF_operatorId() {
		return f_operatorId;
	}
	public void setF_operatorId(String f_operatorId) {
		this.f_operatorId = f_operatorId;
	}
	public String getF_delflag() {
		return f_delflag;
	}
	public void setF_delflag(String f_delflag) {
		this.f_delflag = f_delflag;
	}
	
	
}
