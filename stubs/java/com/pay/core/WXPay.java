// Stand-in for the payment library class of this name, written for this app.
package com.pay.core;

import android.content.Context;

/**
 * Payment channel handle, one per process.
 */
public class WXPay {
    private static WXPay sInstance;

    private final Context context;

    private WXPay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WXPay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXPay(context);
        }
        return sInstance;
    }
}
