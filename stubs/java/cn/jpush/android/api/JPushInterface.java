// Stand-in for the JPush client library class of this name, written for this app.
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service here: setting an alias does nothing.
 */
public class JPushInterface {
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
