package com.dranebex.hfbapp.util;

import android.content.Context;

public class SystemTool {

    /**
     * dp to pixels for the screen of the context, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
