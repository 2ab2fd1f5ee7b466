/*
 * Reads the active network from ConnectivityManager and reduces it to one of three int codes.
 */
package com.dranebex.hfbapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    /**
     * 0 when there is no connected network, 1 for Wi-Fi, 2 for any other connection.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, the device is treated as offline.
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Mobile data and every other non-Wi-Fi type, such as Ethernet, fall through to 2.
        return NETWORK_MOBILE;
    }
}
