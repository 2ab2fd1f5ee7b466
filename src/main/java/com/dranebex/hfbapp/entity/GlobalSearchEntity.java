/*
 * Holds one global search hit, parsed from JSON by field name and Serializable so it can be passed
 * in an intent.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 全局搜索的一条结果，由 gson 解析（GlobalSearchListEntity.list 的元素），字段名即 JSON key。
 */
public class GlobalSearchEntity implements Serializable {

	/**
	 * A fixed id, so the stream form only changes when the fields do.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int category, set only during parsing; it has no setter.
	 */
	private int bigtype;
	private int id;
	private String name;
	private int type;

	public int getBigtype() {
		return bigtype;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
