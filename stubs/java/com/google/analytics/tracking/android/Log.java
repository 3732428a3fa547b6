/*
 * Stand-in for the old Google Analytics v2 SDK's Log (com.google.analytics.tracking.android,
 * libGoogleAnalyticsV2), not the SDK itself. The app uses it as a plain logger; e(msg) writes to
 * logcat at error level under the tag "GAV2".
 */
package com.google.analytics.tracking.android;

public final class Log {

    private static final String TAG = "GAV2";

    private Log() {
    }

    public static int e(String message) {
        return android.util.Log.e(TAG, String.valueOf(message));
    }
}
