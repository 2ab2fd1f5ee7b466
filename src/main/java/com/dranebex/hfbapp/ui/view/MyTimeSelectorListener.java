package com.dranebex.hfbapp.ui.view;

/**
 * Positions are wheel indexes. The result joins the two column strings.
 */
public interface MyTimeSelectorListener {

	/**
	 * @param result 第一栏的当前位置，从0开始
	 * */
	public void getTimeOne(Object result);
	/**
	 * @param result 第二栏的当前位置，从0开始
	 * */
	public void getTimeTwo(Object result);
	/**
	 * @param result 两栏选中的结果拼装，未选中则返回的是两个空字符串拼装
	 * */
	public void getResult(Object result);
	
}
