package com.dranebex.hfbapp.entity;

import java.util.List;

/**
 * 　积分列表类
 *
 */
public class IntegralListEntity {
	/**
	 * 集合
	 */
	private List<Integral> list;
	/**
	 * 成功失败状态
	 */
	private String stat;
	/**
	 * 积分码
	 */
	private String code;
	/**
	 * 信息
	 */
	private String msg;

	/**
	 * 积分
	 */
	private int rate;

	/**
	 * @return 实参: stat
	 */

	public String getStat() {
		return stat;
	}

	/**
	 * @return 实参: code
	 */
	public String getCode() {
		// code is a String here, while the search result entity keeps its code as an int.
		return code;
	}

	/**
	 * @return 实参: msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @return 实参: rate
	 */
	public int getRate() {
		return rate;
	}

	/**
	 * @return 实参: list
	 */
	public List<Integral> getList() {
		return list;
	}

	/**
	 * @param 要设置的
	 *            stat
	 */
	public void setStat(String stat) {
		this.stat = stat;
	}

	/**
	 * @param 要设置的
	 *            code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param 要设置的
	 *            msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @param 要设置的
	 *            rate
	 */
	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * @param 要设置的
	 *            list
	 */
	public void setList(List<Integral> list) {
		this.list = list;
	}

	/**
	 * @param stat
	 * @param code
	 * @param msg
	 * @param rate
	 * @param list
	 */
	public IntegralListEntity(String stat, String code, String msg, int rate, List<Integral> list) {
		// Parameter order is stat, code, msg, rate, list. This differs from field declaration
		// order, where list comes first.
		super();
		this.stat = stat;
		this.code = code;
		this.msg = msg;
		this.rate = rate;
		this.list = list;
	}

	/**
	 * This leaves list null and rate 0, so callers iterating getList must handle null.
	 */
	public IntegralListEntity() {
		super();
	}

	@Override
	public String toString() {
		// The list prints through each Integral's own toString.
		return "IntegralListEntity [stat=" + stat + ", code=" + code + ", msg=" + msg + ", rate=" + rate + ", list="
				+ list + "]";
	}

}
