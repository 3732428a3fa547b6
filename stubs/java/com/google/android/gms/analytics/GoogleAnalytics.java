/*
 * Stand-in for Google Analytics for Android v4 (com.google.android.gms:play-services-analytics),
 * not the SDK itself. It has no network and no dispatcher: it hands out Tracker stand-ins that
 * drop every hit.
 */
package com.google.android.gms.analytics;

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

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
