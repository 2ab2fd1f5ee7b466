/*
 * Persisted account entry mapped by xUtils. Each @Column names its table column, and this class
 * adds money, type and time to whatever BaseModel supplies.
 */
package com.dranebex.hfbapp.model;

import com.lidroid.xutils.db.annotation.Column;

/**
 * 账户收支记录，xUtils 数据库表。type 1 = 收入，其他 = 支出。
 */
public class AccountModel extends BaseModel {

	/**
	 * Money is kept as text, so it is neither parsed nor range-checked here.
	 */
	@Column(column = "money")
	private String money;
	@Column(column = "type")
	private int type;
	@Column(column = "time")
	private String time;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
