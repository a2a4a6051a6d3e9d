/*
 * Small stand-in for Realm's io.realm.RealmFieldType (Realm's native library can't load on this
 * host): the column types the app's schema uses.
 */
package io.realm;

/**
 * Type of a stored column: INTEGER columns hold longs, STRING columns hold strings.
 */
public enum RealmFieldType {
    INTEGER,
    STRING
}
