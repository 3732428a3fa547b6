/*
 * Stand-in for Google Analytics v4's HitBuilders (com.google.android.gms:play-services-analytics),
 * not the SDK itself. EventBuilder collects the event fields into the map that Tracker's
 * stand-in then drops.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<>();

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            fields.put("value", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }
}
