/*
 * Priced car service item: a base service price plus a list of Optional add-ons, with a cached
 * total in price. Each of the two setters that feed the total clears price and then rebuilds it
 * through setPrice.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarService implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private long id;//服务ID	
	private String name;//服务项目名称	
	private ArrayList<Optional> optionals;//可选项目	
	
	private double servicePrice;
	private double price;//项目总价格

	/**
	 * @return id
	 */	 
	public long getId() {
		return id;
	}
	/**
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @return name
	 */	 
	public String getName() {
		return name;
	}
	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return optionals
	 */	 
	public ArrayList<Optional> getOptionals() {
		return optionals;
	}
	/**
	 * @param optionals
	 */
	public void setOptionals(ArrayList<Optional> optionals) {
		this.optionals = optionals;
		
		// Clearing first matters because setPrice adds onto price with +=; without it, each call
		// would stack a new total on top of the old one.
		price = 0;
		setPrice();
	}
	/**
	 * @return price
	 */	 
	public double getPrice() {
		return price;
	}

	// 总价 = 服务价格 + 已选可选项目价格
	private void setPrice() {
		// Example: servicePrice 50 with options of 10 (chosen) and 5 (not chosen) gives 0 + 50 +
		// 10 = 60.
		price += servicePrice;
		
		// The total is only rebuilt in the setters. If an Optional's chosen flag changes inside
		// the stored list later, price stays stale until a setter runs again.
		if(this.optionals != null) for(Optional o : this.optionals){
			if(o.isChose())
				 price += o.getPrice();
		}
	}
	/**
	 * @return servicePrice
	 */	 
	public double getServicePrice() {
		return servicePrice;
	}
	/**
	 * @param servicePrice
	 */
	public void setServicePrice(double servicePrice) {
		this.servicePrice = servicePrice;
		
		price = 0;
		setPrice();
	}	
}
