/*
 * Shows long-duration toasts on the given Context, either a fixed network-error text or text
 * supplied by the caller.
 */
package com.dranebex.hfbapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class ToastUtil {
	/**
	 * 显示网络错误
	 * 
	 * @param context
	 */
	public static void showNetError(Context context) {
		Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示消息
	 * 
	 * @param info
	 */
	public static void showInfor(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
}
