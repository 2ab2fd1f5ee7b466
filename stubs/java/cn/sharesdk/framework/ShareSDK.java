// Stand-in for the ShareSDK library class of this name, written for this app.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Nothing to set up: the stand-in shares nothing.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
