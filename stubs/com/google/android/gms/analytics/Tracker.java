/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (not served here): it
 * keeps the screen name and every hit it is given, and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects hits for one tracking id. Each sent hit carries the tracking id ("&tid") and the
 * current screen name ("&cd"), as the real tracker adds them.
 */
public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(final String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Sets the screen name that later hits are reported under.
     */
    public synchronized void setScreenName(final String screenName) {
        this.screenName = screenName;
    }

    /**
     * Records the hit; nothing leaves the device.
     *
     * @param params the hit, as built by one of the {@link HitBuilders}
     */
    public synchronized void send(final Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>();
        hit.put(HitBuilders.TRACKING_ID, trackingId);
        if (screenName != null) {
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        hit.putAll(params);
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    /**
     * @return the last screen name set, or null
     */
    public synchronized String getScreenName() {
        return screenName;
    }

    /**
     * @return the hits sent so far, oldest first: "&t" hit type ("screenview" or "event"),
     *         "&tid" tracking id, "&cd" screen name, "&ec" / "&ea" / "&el" event category,
     *         action and label
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
