package com.dalsaren.clashot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.auth.DevicePreferences;

/**
 * Connectivity checks on the active network of ConnectivityManager.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {

    private NetworkUtils() {}

    /**
     * True when the active network is connected, whatever its type.
     */
    public static boolean isInternetConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same as isInternetConnection(App.app), for callers without a context.
     */
    public static boolean isInternetAvailable() {
        return isInternetConnection(App.app);
    }

    /**
     * Same as isInternetConnection.
     */
    public static boolean checkConnection(Context context) {
        return isInternetConnection(context);
    }

    /**
     * Same as isInternetConnection.
     */
    public static boolean connectionAvailable(Context context) {
        return isInternetConnection(context);
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when reports may be uploaded now: any connection, or only Wi-Fi when the device
     * setting "send via Wi-Fi only" (DevicePreferences.getWifiOnly) is on.
     */
    public static boolean canSend(Context context) {
        if (new DevicePreferences(context).getWifiOnly()) {
            return isWifiConnection(context);
        }
        return isInternetConnection(context);
    }

    /**
     * Images follow the same rule as reports, see canSend.
     */
    public static boolean canUploadImage(Context context) {
        return canSend(context);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
