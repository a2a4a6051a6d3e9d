/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders (not served here):
 * builders of the parameter maps that Tracker.send takes, with the real parameter names.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders for screen view and event hits.
 */
public class HitBuilders {

    /** Parameter of the hit type, "screenview" or "event". */
    static final String HIT_TYPE = "&t";
    /** Parameter of the tracking id. */
    static final String TRACKING_ID = "&tid";
    /** Parameter of the screen name. */
    static final String SCREEN_NAME = "&cd";
    /** Parameter of an event's category. */
    static final String EVENT_CATEGORY = "&ec";
    /** Parameter of an event's action. */
    static final String EVENT_ACTION = "&ea";
    /** Parameter of an event's label. */
    static final String EVENT_LABEL = "&el";

    /**
     * Common part: collects parameters, build() returns a copy of them.
     */
    protected static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected final T set(final String name, final String value) {
            if (value == null) {
                params.remove(name);
            } else {
                params.put(name, value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    /**
     * A screen view; the screen name comes from the tracker.
     */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set(HIT_TYPE, "screenview");
        }
    }

    /**
     * An event with category, action and label.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(final String category) {
            return set(EVENT_CATEGORY, category);
        }

        public EventBuilder setAction(final String action) {
            return set(EVENT_ACTION, action);
        }

        public EventBuilder setLabel(final String label) {
            return set(EVENT_LABEL, label);
        }
    }
}
