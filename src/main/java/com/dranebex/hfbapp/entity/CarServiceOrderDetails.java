/*
 * Holds one car service order as flat fields: the order, the buyer, the agency, the service, the
 * payment and the times. It is a plain value object: the setters store values and the getters
 * return them, with no checks. Ids come in mixed types (agencyId and serviceId are Strings; carId,
 * formId and userId are longs), so callers must use the matching type. Every time is kept as the
 * text the server sent; nothing is parsed.
 */
package com.dranebex.hfbapp.entity;

import java.util.ArrayList;

/**
 * 汽车服务订单详情，由 util.InitCarServerOrderDetails 从订单 JSON 填入。
 */
public class CarServiceOrderDetails {

	/**
	 * Service address text, as sent.
	 */
	private String address;
	private String addTime;
	/**
	 * The agency's address, kept apart from the order's own address.
	 */
	private String agencyAddress;
	private String agencyId;
	private String agencyTitle;
	/**
	 * The agency type price is kept as text here, unlike the numeric price of CarTriaType.
	 */
	private String agencyTypePrice;
	private String agencyTypeTitle;
	private String auditor;
	/**
	 * The field name is spelled buyer_emai, without the final l.
	 */
	private String buyer_emai;
	/**
	 * The id of the car this order is for.
	 */
	private long carId;
	// 最终支付金额
	private double finallyTotalPrice;
	// 订单id
	private long formId;
	// 订单编号
	private String formNo;
	/**
	 * The list ids kept as one String, as sent; nothing here splits it.
	 */
	private String listIds;
	private String message;
	// 套餐
	private String moneyPackage;
	/**
	 * Extra options of the order; the list stays null until it is set.
	 */
	private ArrayList<Optional> optionals;
	// 订单创建时间
	private String orderTime;
	private String payOpenId;
	private String receiptName;
	// 付款时间
	private String receivedTime;
	private String serviceId;
	private String serviceName;
	private String serviceTime;
	private String sheng;
	private String sName;
	private String song;
	/**
	 * The order state as an int code; this class does not check its value.
	 */
	private int state;
	private String telPhone;
	// 分
	private double totalPrice;
	// 交易号
	private String transactionId;
	// 订单类型
	private int type;
	private String updateTime;
	// 订单所属用户
	private long userId;
	/**
	 * Work time text, as sent.
	 */
	private String workTime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAgencyAddress() {
		return agencyAddress;
	}

	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public String getAgencyTitle() {
		return agencyTitle;
	}

	public void setAgencyTitle(String agencyTitle) {
		this.agencyTitle = agencyTitle;
	}


	public void setAgencyTypePrice(String agencyTypePrice) {
		this.agencyTypePrice = agencyTypePrice;
	}

	public String getAgencyTypeTitle() {
		return agencyTypeTitle;
	}

	public void setAgencyTypeTitle(String agencyTypeTitle) {
		this.agencyTypeTitle = agencyTypeTitle;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getBuyer_emai() {
		return buyer_emai;
	}

	public void setBuyer_emai(String buyer_emai) {
		this.buyer_emai = buyer_emai;
	}

	public long getCarId() {
		return carId;
	}

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public double getFinallyTotalPrice() {
		return finallyTotalPrice;
	}

	public void setFinallyTotalPrice(double finallyTotalPrice) {
		this.finallyTotalPrice = finallyTotalPrice;
	}

	public long getFormId() {
		return formId;
	}

	public void setFormId(long formId) {
		this.formId = formId;
	}

	public String getFormNo() {
		return formNo;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}


	public void setListIds(String listIds) {
		this.listIds = listIds;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


	public void setMoneyPackagel(String moneyPackage) {
		this.moneyPackage = moneyPackage;
	}

	/**
	 * Returns the list that was stored, not a copy, so a change made through it changes this order
	 * too.
	 */
	public ArrayList<Optional> getOptionals() {
		return optionals;
	}

	public void setOptionals(ArrayList<Optional> optionals) {
		this.optionals = optionals;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayOpenId() {
		return payOpenId;
	}

	public void setPayOpenId(String payOpenId) {
		this.payOpenId = payOpenId;
	}

	public String getReceiptName() {
		return receiptName;
	}

	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}


	public void setReceivedTime(String receivedTime) {
		this.receivedTime = receivedTime;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}


	public void setSheng(String sheng) {
		this.sheng = sheng;
	}


	public void setsName(String sName) {
		this.sName = sName;
	}


	public void setSong(String song) {
		this.song = song;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	/**
	 * Takes the amount as a double; getTotalPrice reads it back as a float.
	 */
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	/**
	 * Set as a double from the JSON, read as a float (the callers divide it by 100f for display).
	 */
	public float getTotalPrice() {
		// The narrowing cast keeps whole amounts exact up to 16777216; for example 1999.0 fen
		// comes back as 1999f, which the caller then turns into 19.99.
		return (float) totalPrice;
	}
}
