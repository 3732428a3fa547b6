/*
 * Stand-in for the Flurry Analytics SDK's FlurryAgent (com.flurry.android:analytics), not the SDK
 * itself. Sessions and events are accepted and dropped; nothing is stored or sent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }
}
