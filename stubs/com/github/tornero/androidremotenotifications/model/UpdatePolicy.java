/*
 * Stand-in for com.github.tornero.androidremotenotifications.model.UpdatePolicy of the remote
 * notifications client (not served here): how often the notice file is to be fetched.
 */
package com.github.tornero.androidremotenotifications.model;

/**
 * How often the client fetches the notification file.
 */
public enum UpdatePolicy {
    /** On every start. */
    NOW,
    /** At most once a week. */
    WEEKLY,
    /** At most once a month. */
    MONTHLY
}
