// Stand-in for the payment library class of this name, written for this app.
package com.pay.core;

import android.content.Context;

/**
 * Payment channel handle, one per process.
 */
public class ZFBPay {
    private static ZFBPay sInstance;

    private final Context context;

    private ZFBPay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ZFBPay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZFBPay(context);
        }
        return sInstance;
    }
}
