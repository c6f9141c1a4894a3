/*
 * Static helpers: a parseInt that never throws, and two network checks. Both checks share
 * getActiveNetwork, which asks ConnectivityManager for the active network and yields null for a
 * null context or a missing service.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small app-wide helpers: number parsing and network state.
 */
public class AppUtil {

    /**
     * Parses a decimal int; null, empty or malformed text gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trimming lets " 42 " give 42. "4.2", "" or a value past int range such as
            // "3000000000" throw and fall back to 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Connected on any network type; null info means no active network.
        return info != null && info.isConnected();
    }

    public static boolean isWiFiConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected network of WIFI type counts, so mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
