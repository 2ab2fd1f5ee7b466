/*
 * Holds one selectable option, made up of its id and type id, their display names, a price and a
 * chose flag, as a Serializable bean with plain getters and setters.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

public class Optional implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to false, so a new option counts as not chosen until setChose(true) is called.
	 */
	private boolean chose;
	
	private long optionalTypeId;
	public long getOptionalTypeId() {
		return optionalTypeId;
	}

	public void setOptionalTypeId(long optionalTypeId) {
		this.optionalTypeId = optionalTypeId;
	}

	public long getOptionalId() {
		return optionalId;
	}

	public void setOptionalId(long optionalId) {
		this.optionalId = optionalId;
	}

	public String getOptionalTypeName() {
		return optionalTypeName;
	}

	public void setOptionalTypeName(String optionalTypeName) {
		this.optionalTypeName = optionalTypeName;
	}

	public String getOptionalName() {
		return optionalName;
	}

	public void setOptionalName(String optionalName) {
		this.optionalName = optionalName;
	}



	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	private long optionalId;
	private String optionalTypeName;
	private String optionalName;
	/**
	 * Kept as a double, so sums of several prices can carry binary rounding; for example 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double price;

	public boolean isChose() {
		return chose;
	}

	public void setChose(boolean chose) {
		this.chose = chose;
	}
}
