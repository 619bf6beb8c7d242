/*
 * Answers connectivity questions from the active network's info, which the private helper fetches
 * fresh on each call. A missing service or no active network gives false, or an empty type name.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private static NetworkInfo info(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnectedByState(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = info(context);
        // Checks only the network type, not whether that network is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetType(Context context) {
        NetworkInfo info = info(context);
        return info == null ? "" : info.getTypeName();
    }
}
