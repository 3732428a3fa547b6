/*
 * Stand-in for Google Analytics v4's Tracker (com.google.android.gms:play-services-analytics),
 * not the SDK itself. Settings are accepted and ignored; send records and transmits nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
    }
}
