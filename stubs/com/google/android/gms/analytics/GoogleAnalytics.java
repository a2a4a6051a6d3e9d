/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (not served
 * here): hands out trackers that keep their hits and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * The analytics entry point: one instance, trackers by tracking id.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param trackingId the property's tracking id, e.g. "UA-12345-1"
     * @return a new tracker for it
     */
    public Tracker newTracker(final String trackingId) {
        return new Tracker(trackingId);
    }
}
