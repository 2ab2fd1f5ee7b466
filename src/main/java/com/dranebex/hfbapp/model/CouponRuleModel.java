/*
 * Mutable holder for one discount rule: integer thresholds and level, ids, a state code, string
 * timestamps, plus a float total and an isMax flag. Getters and setters only copy values. No check
 * ties criteria to maxCritia or totalMoney to either.
 */
package com.dranebex.hfbapp.model;

public class CouponRuleModel {

	private int cartDiscountId;
	private int criteria;
	private String discountTitle;
	private int level;
	private int loadInId;
	private int maxCritia;
	private int operatorId;
	private int state;
	private String addTime;
	private String updateTime;
	/**
	 * Float, unlike the int price fields in the other models, so a value such as 0.1 is held only
	 * approximately and sums can drift.
	 */
	private float totalMoney;
	/**
	 * Starts false explicitly. Its accessors are isMax and setMax, so JavaBeans-style mapping sees
	 * a property named max, not isMax.
	 */
	private boolean isMax = false;
	
	
	public float getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}
	public boolean isMax() {
		return isMax;
	}
	public void setMax(boolean isMax) {
		this.isMax = isMax;
	}
	public int getCartDiscountId() {
		return cartDiscountId;
	}
	public void setCartDiscountId(int cartDiscountId) {
		this.cartDiscountId = cartDiscountId;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getCriteria() {
		return criteria;
	}
	public void setCriteria(int criteria) {
		this.criteria = criteria;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	public int getLoadInId() {
		return loadInId;
	}
	public void setLoadInId(int loadInId) {
		this.loadInId = loadInId;
	}
	public int getMaxCritia() {
		return maxCritia;
	}
	public void setMaxCritia(int maxCritia) {
		this.maxCritia = maxCritia;
	}
	public String getDiscountTitle() {
		return discountTitle;
	}
	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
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
	
	
}
