/*
 * Small stand-in for Realm's io.realm.RealmResults (Realm's native library can't load on this
 * host): the objects a query found, as an unmodifiable list.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Results of a query. They can be read while their Realm is open and on its thread.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        realm.checkIfValid();
        return objects.size();
    }

    /**
     * New results ordered by the field, ascending with nulls first. The sort is stable, so
     * sort(a).sort(b) orders by b and, where b is equal, by a.
     */
    public RealmResults<E> sort(final String fieldName) {
        realm.checkIfValid();
        final ObjectStore store = realm.store();
        store.checkSortableField(clazz, fieldName);
        List<E> sorted = new ArrayList<E>(objects);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E left, E right) {
                Comparable a = store.valueOf(left, fieldName);
                Comparable b = store.valueOf(right, fieldName);
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : -1) : 1;
                }
                return a.compareTo(b);
            }
        });
        return new RealmResults<E>(realm, clazz, sorted);
    }
}
