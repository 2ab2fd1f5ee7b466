/*
 * Pairs one Store with an ArrayList of CommodityList entries as a plain holder; both start null
 * and are set through the constructor or setters.
 */
package com.dranebex.hfbapp.entity;

import java.util.ArrayList;

/**
 * MoreStoreAndCommodityListEntity
 */
public class MoreStoreAndCommodityListEntity {

	private Store store;
	
	private ArrayList<CommodityList> commodityList;

	public MoreStoreAndCommodityListEntity() {
		super();
	}

	public MoreStoreAndCommodityListEntity(Store store,
			ArrayList<CommodityList> commodityList) {
		super();
		this.store = store;
		this.commodityList = commodityList;
	}

	public Store getStore() {
		return store;
	}

	/**
	 * Returns the held list itself, not a copy, so adding or removing entries through the result
	 * changes this object's contents; it returns null if no list was set.
	 */
	public ArrayList<CommodityList> getCommodityList() {
		return commodityList;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public void setCommodityList(ArrayList<CommodityList> commodityList) {
		this.commodityList = commodityList;
	}

	@Override
	public String toString() {
		return "MoreStoreAndCommodityListEntity [store=" + store
				+ ", commodityList=" + commodityList + "]";
	}
	
	
}
