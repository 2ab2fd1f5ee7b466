/*
 * Carries a list of MyReleaseEntity items together with an int code and two strings, msg and stat,
 * as one Serializable object with plain accessors, a no-argument constructor and an all-fields
 * constructor.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReleaseListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object also serializes each element, so that works only when the elements
	 * are serializable; a null list is kept as null.
	 */
	private ArrayList<MyReleaseEntity> list;
	private int code;
	private String msg;
	private String stat;

	public ArrayList<MyReleaseEntity> getList() {
		return list;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getStat() {
		return stat;
	}

	public void setList(ArrayList<MyReleaseEntity> list) {
		this.list = list;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public MyReleaseListEntity() {
		super();
	}

	public MyReleaseListEntity(ArrayList<MyReleaseEntity> list, int code,
			String msg, String stat) {
		super();
		this.list = list;
		this.code = code;
		this.msg = msg;
		this.stat = stat;
	}

	@Override
	public String toString() {
		return "MyReleaseListEntity [list=" + list + ", code=" + code
				+ ", msg=" + msg + ", stat=" + stat + "]";
	}
}
