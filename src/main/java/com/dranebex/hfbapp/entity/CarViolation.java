/*
 * Holds one traffic violation record of a car: where and when it happened, its points and fine,
 * and its ids. It is a plain value object with no logic.
 */
package com.dranebex.hfbapp.entity;

/**
 * 一条违章记录。
 */
public class CarViolation {

	private long carId;
	/**
	 * Read and written through getCity and setCity.
	 */
	private String city_name;
	/**
	 * The numeric code of the record, as a long.
	 */
	private long code;
	/**
	 * The day and time are kept as the text the server sent.
	 */
	private String day;
	// 扣分
	private int fen;
	/**
	 * The id of this record, apart from carId and resultId.
	 */
	private long id;
	private String info;
	// 罚款
	private int money;
	private String occur_area;
	/**
	 * The id of the query result this record belongs to.
	 */
	private long resultId;
	private String time;

	public long getCarId() {
		return carId;
	}

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public String getCity() {
		return city_name;
	}

	public void setCity(String city_name) {
		this.city_name = city_name;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getFen() {
		return fen;
	}

	public void setFen(int fen) {
		this.fen = fen;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getOccur_area() {
		return occur_area;
	}

	public void setOccur_area(String occur_area) {
		this.occur_area = occur_area;
	}


	public void setResultId(long resultId) {
		this.resultId = resultId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
