/*
 * Stand-in for com.github.tornero.androidremotenotifications.RemoteNotifications, the client of
 * remote update notices (its server is not here): start() fetches nothing and shows nothing; it
 * logs and remembers what it was started with.
 */
package com.github.tornero.androidremotenotifications;

import android.content.Context;
import android.util.Log;

import com.github.tornero.androidremotenotifications.model.UpdatePolicy;

import java.net.URL;

/**
 * Entry point of the update notice client.
 */
public final class RemoteNotifications {

    private static final String TAG = "RemoteNotifications";

    private static URL lastUrl;
    private static UpdatePolicy lastPolicy;

    private RemoteNotifications() {
    }

    /**
     * Starts the check of the notification file at the URL under the given policy. Here it only
     * records the URL and policy; nothing is fetched.
     */
    public static synchronized void start(final Context context, final URL url, final UpdatePolicy policy) {
        lastUrl = url;
        lastPolicy = policy;
        Log.d(TAG, "Update notice check started: " + url + " (" + policy + "), nothing fetched");
    }

    /**
     * @return the URL of the last start, or null
     */
    public static synchronized URL getLastUrl() {
        return lastUrl;
    }

    /**
     * @return the policy of the last start, or null
     */
    public static synchronized UpdatePolicy getLastPolicy() {
        return lastPolicy;
    }
}
