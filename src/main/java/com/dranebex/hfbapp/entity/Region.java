/*
 * Plain holder for one region record: an int id, a name and a code string, each exposed through a
 * getter and setter with no checks.
 */
package com.dranebex.hfbapp.entity;

/**
 * 一条地区记录（dao.RegionDao 的数据库行）。
 */
public class Region {

	private int id;
	private String name;
	private String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
