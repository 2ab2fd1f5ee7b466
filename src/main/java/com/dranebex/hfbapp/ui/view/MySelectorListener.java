package com.dranebex.hfbapp.ui.view;

/**
 * Implementations must treat the empty string as nothing chosen.
 */
public interface MySelectorListener {
	/**
	 * @param result 选中的结果，未选中则返回空字符串""
	 * */
	public void getResult(Object result);
}
