/*
 * Holder for two strings, ids and counts. Both are set and read as given, with no splitting or
 * matching of lengths.
 */
package com.dranebex.hfbapp.model;

/**
 * 抢购数量更新：逗号分隔的商品id和数量。
 */
public class CrazyGoodsModel {

	private String ids;
	private String counts;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}
}
