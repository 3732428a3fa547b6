/*
 * Stand-in for the old Google Analytics v2 SDK's EasyTracker (com.google.analytics.tracking.android,
 * libGoogleAnalyticsV2), not the SDK itself. activityStart/activityStop do nothing and getTracker
 * returns a Tracker stand-in that drops every event.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
