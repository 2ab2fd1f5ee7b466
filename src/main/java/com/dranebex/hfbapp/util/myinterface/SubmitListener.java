/*
 * Callback pair around a submit: onPre, then onPost with the result string.
 */
package com.dranebex.hfbapp.util.myinterface;

public interface SubmitListener {
	public void onPre(); // 预处理

	public void onPost(String result); // 处理结果
}
