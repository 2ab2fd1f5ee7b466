/*
 * Flat holder for one order's header: int amounts, state codes, a long life value and string ids,
 * times, contact and payment details. Every accessor passes the value straight through with no
 * validation. Amounts are never recomputed from one another, and unset strings stay null.
 * FactOrderModel pairs one of these with the order's goods list.
 */
package com.dranebex.hfbapp.model;

public class FactOrderFormModel {

	private int formId;//订单id
	private int userId;
	/**
	 * Amounts are ints and hold no fractions. Nothing here relates finallyTotalPrice to
	 * totalOriginalPrice, totalDiscountPrice, reductionPrice, postage or moneyPackage, so a caller
	 * that changes one must update the others itself.
	 */
	private int totalOriginalPrice;//产品原价
	private int totalDiscountPrice;//产品实价
	/**
	 * state, pushState and transType are bare int codes; an unset object reports 0 for each, the
	 * same as a real code 0.
	 */
	private int state;//状态
	private int pushState;
	private int transType;
	private int finallyTotalPrice;//总实付金额
	private int reductionPrice;//订单折扣
	private int postage;//邮费
	private int moneyPackage;//红包抵扣
	/**
	 * Kept as long, unlike the int fields, so values beyond 2147483647 fit.
	 */
	private long life;
	private String formNo;//订单号
	/**
	 * cartListIds is one string, not a collection; any splitting into separate ids is left to
	 * callers.
	 */
	private String cartListIds;
	private String addTime;
	private String updateTime;
	private String message;//留言
	private String address;//楼盘地址
	private String payOpenId;
	private String transactionId;
	/**
	 * orderTime, addTime, updateTime and sendTime are independent strings; no order between them
	 * is enforced.
	 */
	private String orderTime;//订单时间
	private String auditor;
	private String sender;
	private String sendTime;
	private String receiptName;
	private String telPhone;
	private String reductionText;//折扣
	/**
	 * Being a String, unlike the int cartDiscountId in CouponRuleModel, it must be split and
	 * parsed before matching rules; for example "3,7" yields ids 3 and 7, while null or empty
	 * yields none.
	 */
	private String cartDiscountId;//领券id（多张用逗号分开）
	private String buyer_emai;
	
	
	
	public int getFormId() {
		return formId;
	}
	public void setFormId(int formId) {
		this.formId = formId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getTotalOriginalPrice() {
		return totalOriginalPrice;
	}
	public void setTotalOriginalPrice(int totalOriginalPrice) {
		this.totalOriginalPrice = totalOriginalPrice;
	}
	public int getTotalDiscountPrice() {
		return totalDiscountPrice;
	}
	public void setTotalDiscountPrice(int totalDiscountPrice) {
		this.totalDiscountPrice = totalDiscountPrice;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getPushState() {
		return pushState;
	}
	public void setPushState(int pushState) {
		this.pushState = pushState;
	}
	public int getTransType() {
		return transType;
	}
	public void setTransType(int transType) {
		this.transType = transType;
	}	
	public int getFinallyTotalPrice() {
		return finallyTotalPrice;
	}
	public void setFinallyTotalPrice(int finallyTotalPrice) {
		this.finallyTotalPrice = finallyTotalPrice;
	}
	public int getReductionPrice() {
		return reductionPrice;
	}
	public void setReductionPrice(int reductionPrice) {
		this.reductionPrice = reductionPrice;
	}
	public int getPostage() {
		return postage;
	}
	public void setPostage(int postage) {
		this.postage = postage;
	}
	public int getMoneyPackage() {
		return moneyPackage;
	}
	public void setMoneyPackage(int moneyPackage) {
		this.moneyPackage = moneyPackage;
	}
	public long getLife() {
		return life;
	}
	public void setLife(long life) {
		this.life = life;
	}
	public String getFormNo() {
		return formNo;
	}
	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}
	public String getCartListIds() {
		return cartListIds;
	}
	public void setCartListIds(String cartListIds) {
		this.cartListIds = cartListIds;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPayOpenId() {
		return payOpenId;
	}
	public void setPayOpenId(String payOpenId) {
		this.payOpenId = payOpenId;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getReceiptName() {
		return receiptName;
	}
	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}
	public String getTelPhone() {
		return telPhone;
	}
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
	public String getReductionText() {
		return reductionText;
	}
	public void setReductionText(String reductionText) {
		this.reductionText = reductionText;
	}
	public String getCartDiscountId() {
		return cartDiscountId;
	}
	public void setCartDiscountId(String cartDiscountId) {
		this.cartDiscountId = cartDiscountId;
	}
	public String getBuyer_emai() {
		return buyer_emai;
	}
	public void setBuyer_emai(String buyer_emai) {
		this.buyer_emai = buyer_emai;
	}
	
}
