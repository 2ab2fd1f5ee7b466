/*
 * Wraps a response-style envelope of three text status values plus one nested
 * MoreStoreAndCommodityListEntity, all set through the constructor or setters and echoed by
 * toString.
 */
package com.dranebex.hfbapp.entity;

/**
 * CommodityListEntity
 */
public class MoreCommodityListEntity {
	private String stat;
	
	private String  code;

	private String  msg ;
	
	/**
	 * Despite its name, holds a single MoreStoreAndCommodityListEntity, not a collection; it is
	 * null until set, and toString then prints list=null.
	 */
	private MoreStoreAndCommodityListEntity list;

	public MoreCommodityListEntity() {
		super();
	}

	public MoreCommodityListEntity(String stat, String code, String msg,
			MoreStoreAndCommodityListEntity list) {
		super();
		this.stat = stat;
		this.code = code;
		this.msg = msg;
		this.list = list;
	}

	public String getStat() {
		return stat;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public MoreStoreAndCommodityListEntity getList() {
		return list;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setList(MoreStoreAndCommodityListEntity list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "MoreCommodityListEntity [stat=" + stat + ", code=" + code
				+ ", msg=" + msg + ", list=" + list + "]";
	}
	
	
}
