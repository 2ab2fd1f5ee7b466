/*
 * Result wrapper for a global search reply: a list of GlobalSearchEntity items with a numeric
 * code, a message and a stat string. Unlike most entities here it is not Serializable.
 */
package com.dranebex.hfbapp.entity;

import java.util.ArrayList;

/**
 * @Description: 全局搜索返回对象
 */

public class GlobalSearchListEntity {
	// 全局查询的实体
	private ArrayList<GlobalSearchEntity> list;

	// 成功与否的标识
	private int code;

	// 返回文字说明
	private String msg;

	private String stat;

	/**
	 * Leaves list null, so callers must check it before iterating.
	 */
	public GlobalSearchListEntity() {

	}

	public GlobalSearchListEntity(ArrayList<GlobalSearchEntity> list, int code, String msg, String stat) {
		// The reference is stored as given, so later changes to the caller's list show up here.
		this.list = list;
		this.code = code;
		this.msg = msg;
		this.stat = stat;
	}

	public ArrayList<GlobalSearchEntity> getList() {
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

	public void setList(ArrayList<GlobalSearchEntity> list) {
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

	@Override
	public String toString() {
		// The list prints through ArrayList.toString, which calls toString on each element.
		return "GlobalSearchListEntity [list=" + list + ", code=" + code + ", msg=" + msg + ", stat=" + stat + "]";
	}

}
