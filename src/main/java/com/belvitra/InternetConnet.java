/*
 * Decides whether screens may go online by asking ConnectivityManager for the active network and
 * accepting only the Wi-Fi and mobile types.
 */
package com.belvitra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection check shared by every screen.
 */
public class InternetConnet {

    /**
     * Returns true only when the active network is Wi-Fi or mobile. No active network, or any
     * other type, gives false.
     */
    public static class InternetConnection {

        public static boolean checkConnection(Context context) {

            final ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Null when no network is active, which AppTestBase.offline uses to make every check
            // false.
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            if (activeNetwork != null) { // connected to the internet
                // Ethernet, VPN or any other type falls through to false even when it is
                // connected.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true;
                }
            }

            return false;
        }
    }
}
