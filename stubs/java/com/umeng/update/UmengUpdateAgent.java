// Stand-in for the Umeng update library class of this name, written for this app.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No update service here: every check finds no new version, and tells the listener set at the
 * time the answer arrives (on the main thread, after the call returns).
 */
public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static volatile UmengUpdateListener sListener;

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** Only reached for a new version, which the stand-in never finds. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener l = sListener;
                if (l != null) {
                    l.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }
}
