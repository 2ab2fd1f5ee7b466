/*
 * Shared helpers: two-decimal formatting of a double, hiding the soft keyboard for an edit field,
 * great-circle distance between two coordinates, and a connectivity check that delegates to
 * NetUtil.
 */
package com.dranebex.hfbapp.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;

public class Utils {

    /**
     * Metres; the same unit is returned by getDistance.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * The number with two decimals, rounded half up: 12.345 gives "12.35", 3 gives "3.00".
     */
    public static String changeDouble(double value) {
        // Going through Double.toString makes 12.345 become the decimal 12.345, so it rounds up to
        // 12.35; its binary value is just under that and would give 12.34. NaN or an infinity
        // throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    public static void concealKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 hides the keyboard unconditionally; if no manager is available nothing
            // happens.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Great-circle distance in metres between two points given in degrees:
     * getDistance(lat1, lng1, lat2, lng2).
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula. For example, one degree of latitude on one meridian gives s =
        // 0.0174533 rad, so the result is about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    public static boolean isNetworking(Context context) {
        // Any state other than 0 counts as connected.
        return NetUtil.getNetworkState(context) != 0;
    }
}
