// Stand-in for the payment library class of this name, written for this app.
package com.pay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a payment. No payment service can be reached here, so a payment ends unpaid: the listener
 * gets onPayFailure. Only a test may switch the outcome to paid with setPaidForTest(true). The
 * listener's calls come on the main thread, after exetutePayTask() has returned.
 */
public class PayUtils {
    private static volatile boolean sPaidForTest;

    private final Object order;
    private final Object channel;
    private final Activity activity;
    private OnPayListener listener;

    public PayUtils(WXOrderModel order, WXPay channel, Activity activity) {
        this.order = order;
        this.channel = channel;
        this.activity = activity;
    }

    public PayUtils(ZFBOrderModel order, ZFBPay channel, Activity activity) {
        this.order = order;
        this.channel = channel;
        this.activity = activity;
    }

    /** For tests only: whether later payments end paid (default false). */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    public void exetutePayTask() {
        final OnPayListener l = listener;
        if (l == null) {
            return;
        }
        final boolean paid = sPaidForTest;
        l.onPayTaskPreExecute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPayTaskExecuting();
                if (paid) {
                    l.onPaySuccess("paid");
                } else {
                    l.onPayFailure("payment service not available");
                }
                l.onPayTaskFinished();
            }
        });
    }
}
