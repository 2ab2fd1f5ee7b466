/*
 * Serializable holder for one address entry: a title, an address, a latitude and longitude, an
 * agency id and add and update times. The String fields start as "", so their getters return empty
 * text rather than null until a setter stores null. The numeric fields start at 0.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

public class CarTrialAddress  implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The "" start values mean a freshly built object can be displayed without null checks on
	 * these four Strings.
	 */
	private String title = "";
	/**
	 * Primitive doubles default to 0.0 when unset, which cannot be told apart from a real
	 * coordinate of 0.
	 */
	private double agencylat;
	private double agencylng;
	private String updateTime = "";
	private String address = "";
	private int loadinId;
	/**
	 * The agency id is a long, while loadinId and operatorId are ints.
	 */
	private long agencyId;
	private String addTime = "";
	private int operatorId;
	
	public String getTitle() {
		return title;
	}
	public int getOperatorId() {
		return operatorId;
	}
	public double getAgencylat() {
		return agencylat;
	}
	public double getAgencylng() {
		return agencylng;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getAddress() {
		return address;
	}
	public int getLoadinId() {
		return loadinId;
	}
	public long getAgencyId() {
		return agencyId;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	public void setAgencylat(double agencylat) {
		this.agencylat = agencylat;
	}
	public void setAgencylng(double agencylng) {
		this.agencylng = agencylng;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLoadinId(int loadinId) {
		this.loadinId = loadinId;
	}
	public void setAgencyId(long agencyId) {
		this.agencyId = agencyId;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	
}
