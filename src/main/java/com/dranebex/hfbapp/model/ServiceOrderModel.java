/*
 * Plain holder for one service order row: ids, order number, a detail type, price, service name,
 * time, state, phone and a TYPE value, all stored as given.
 */
package com.dranebex.hfbapp.model;

/**
 * 服务订单列表项，由 gson 解析。orderDetailedType 1 = 法律，2 = 汽车。
 */
public class ServiceOrderModel {

	private int formId;
	private String formNo;
	/**
	 * A plain int. Nothing here limits it to known values or maps it to a label.
	 */
	private int orderDetailedType;
	// 分
	private int price;
	private String serviceName;
	private String serviceTime;
	/**
	 * An int code with no mapping here, so any meaning comes from the code that reads it.
	 */
	private int state;
	private String telPhone;
	/**
	 * A separate field from orderDetailedType. It can be read through getTYPE, but this class has
	 * no setter for it.
	 */
	private int TYPE;

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormNo() {
		return formNo;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public int getOrderDetailedType() {
		return orderDetailedType;
	}

	public void setOrderDetailedType(int orderDetailedType) {
		this.orderDetailedType = orderDetailedType;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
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

	public int getTYPE() {
		return TYPE;
	}

}
