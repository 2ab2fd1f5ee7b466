/*
 * Passes a message to LogUtil.i under one fixed tag, so callers supply only the text.
 */
package com.dranebex.hfbapp.util;

public class L {
	public static void l(String logString){
		LogUtil.i("AB's LOG", logString);
	}
}
