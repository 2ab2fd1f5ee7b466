/*
 * Holds one order row as String fields behind getter and setter pairs: ids, prices, point totals,
 * payment and shipping details, return details and timestamps. Every field is text, numeric ones
 * included, so the class does no arithmetic, parsing or validation. Callers that need numbers must
 * convert them, and a field never set reads back as null rather than 0. No field depends on
 * another, so updating one never changes the rest.
 */
package com.dranebex.hfbapp.model;

public class MyOrderListModel {
	/**
	 * No field has a default beyond null, and the setters accept null or empty strings without
	 * complaint.
	 */
	private String auditor;
	private String transactionId;
	private String state;
	private String payOpenId;
	private String addressId;
	/**
	 * Point totals are strings too. A caller adding totalExpendScore "20" to totalReturnScore "5"
	 * must parse both first, or string concatenation yields "205".
	 */
	private String totalExpendScore;
	private String sender;
	/**
	 * payState and state are independent strings; setting one leaves the other as it was.
	 */
	private String payState;
	private String userId;
	private String returnLogistics;
	private String logistics;
	/**
	 * Prices stay text. Setting totalPrice to "100" and freight to "10" does not update
	 * finallyTotalPrice, which keeps whatever value was last set, or null if none was.
	 */
	private String totalPrice;
	/**
	 * goodsimgurl and goodsname are all lowercase, so their accessors are getGoodsimgurl and
	 * getGoodsname.
	 */
	private String goodsimgurl;
	private String orderForm;
	private String finallyTotalPrice;
	/**
	 * The time fields are stored verbatim. Sorting orders by orderTime needs parsing, because
	 * string comparison matches time order only when every value shares one fixed-width format.
	 */
	private String sendTime;
	private String orderTime;
	private String logisticsFormId;
	private String operator;
	private String orderFormId;
	private String goodsname;
	private String transType;
	private String lastEditTime;
	private String address;
	private String totalReturnScore;
	/**
	 * shopCarId is one string; if it lists several ids, splitting them is left to callers.
	 */
	private String shopCarId;
	private String freight;
	private String payType;
	/**
	 * Return shipping has its own pair of fields, separate from logistics and logisticsFormId, so
	 * filling one pair leaves the other untouched.
	 */
	private String returnLogisticsFormId;
	private String returnReason;
	private String returnTime;
	private String addTime;

	/**
	 * The accessors are not in field order: the returnTime pair comes first and the addTime pair
	 * last.
	 */
	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPayOpenId() {
		return payOpenId;
	}

	public void setPayOpenId(String payOpenId) {
		this.payOpenId = payOpenId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getTotalExpendScore() {
		return totalExpendScore;
	}

	public void setTotalExpendScore(String totalExpendScore) {
		this.totalExpendScore = totalExpendScore;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReturnLogistics() {
		return returnLogistics;
	}

	public void setReturnLogistics(String returnLogistics) {
		this.returnLogistics = returnLogistics;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getGoodsimgurl() {
		return goodsimgurl;
	}

	public void setGoodsimgurl(String goodsimgurl) {
		this.goodsimgurl = goodsimgurl;
	}

	public String getOrderForm() {
		return orderForm;
	}

	public void setOrderForm(String orderForm) {
		this.orderForm = orderForm;
	}

	public String getFinallyTotalPrice() {
		return finallyTotalPrice;
	}

	public void setFinallyTotalPrice(String finallyTotalPrice) {
		this.finallyTotalPrice = finallyTotalPrice;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getLogisticsFormId() {
		return logisticsFormId;
	}

	public void setLogisticsFormId(String logisticsFormId) {
		this.logisticsFormId = logisticsFormId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getLastEditTime() {
		return lastEditTime;
	}

	public void setLastEditTime(String lastEditTime) {
		this.lastEditTime = lastEditTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTotalReturnScore() {
		return totalReturnScore;
	}

	public void setTotalReturnScore(String totalReturnScore) {
		this.totalReturnScore = totalReturnScore;
	}

	public String getShopCarId() {
		return shopCarId;
	}

	public void setShopCarId(String shopCarId) {
		this.shopCarId = shopCarId;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getReturnLogisticsFormId() {
		return returnLogisticsFormId;
	}

	public void setReturnLogisticsFormId(String returnLogisticsFormId) {
		this.returnLogisticsFormId = returnLogisticsFormId;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

}
