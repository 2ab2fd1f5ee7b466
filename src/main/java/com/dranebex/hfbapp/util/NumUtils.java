/*
 * Formats a float with exactly two decimals, e.g. 2.5f gives "2.50".
 */
package com.dranebex.hfbapp.util;

import java.text.DecimalFormat;

public class NumUtils {
	public static String formatFloat(float source){
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(source);
	}
}
