/*
 * Stand-in for the old Google Analytics v2 SDK's Tracker (com.google.analytics.tracking.android,
 * libGoogleAnalyticsV2), not the SDK itself. trackEvent records and sends nothing.
 */
package com.google.analytics.tracking.android;

public final class Tracker {

    Tracker() {
    }

    public void trackEvent(String category, String action, String label, long value) {
    }
}
