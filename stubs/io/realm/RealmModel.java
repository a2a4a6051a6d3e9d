/*
 * Small stand-in for Realm's io.realm.RealmModel (Realm's native library can't load on this
 * host): the marker interface of every class a Realm can hold.
 */
package io.realm;

/**
 * Marks a class whose objects a {@link Realm} stores.
 */
public interface RealmModel {
}
