/*
 * Small stand-in for Realm's io.realm.RealmQuery (Realm's native library can't load on this
 * host): conditions on the stored objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * All conditions must hold for an object to match. Field names are the model's field names; an
 * unknown field fails at once with IllegalArgumentException.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Matches objects whose integer field equals value; null matches a null field.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        realm.checkIfValid();
        realm.store().checkIntegerField(clazz, fieldName);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * The matching objects in stored order.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, clazz, realm.store().find(realm, clazz, fieldNames, values, Integer.MAX_VALUE));
    }

    /**
     * The first matching object in stored order, or null.
     */
    public E findFirst() {
        realm.checkIfValid();
        List<E> found = realm.store().find(realm, clazz, fieldNames, values, 1);
        return found.isEmpty() ? null : found.get(0);
    }
}
