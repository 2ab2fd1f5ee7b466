/*
 * Pairs one order header with its goods list. Both start null. The list getter returns the stored
 * list itself, so edits made through it change this order.
 */
package com.dranebex.hfbapp.model;

import java.util.List;

public class FactOrderModel {
	
	private FactOrderFormModel orderForm;//订单
	private List<FactGoodsListModel> goodsList;//订单列表
	
	
	public FactOrderFormModel getOrderForm() {
		return orderForm;
	}
	public void setOrderForm(FactOrderFormModel orderForm) {
		this.orderForm = orderForm;
	}
	
	public List<FactGoodsListModel> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<FactGoodsListModel> goodsList) {
		this.goodsList = goodsList;
	}
	
}
