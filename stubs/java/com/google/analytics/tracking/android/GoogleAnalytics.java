/*
 * Stand-in for the old Google Analytics v2 SDK's GoogleAnalytics
 * (com.google.analytics.tracking.android, libGoogleAnalyticsV2), not the SDK itself. Only the
 * shared instance exists; it does nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }
}
