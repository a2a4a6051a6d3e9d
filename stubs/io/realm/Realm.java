/*
 * Small stand-in for Realm's io.realm.Realm (Realm's native library can't load on this host): an
 * object store filled from the bundled data file that the configuration names.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An open view on the objects of a configuration. Queries start with {@link #where(Class)}; the
 * objects they return belong to this instance and are detached with {@link #copyFromRealm}.
 */
public class Realm extends BaseRealm {

    private static RealmConfiguration defaultConfiguration;

    private final ObjectStore store;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        this.store = configuration.getStore();
    }

    /**
     * Must run before a configuration is built; keeps the application context.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens a new instance of the default configuration on the calling thread; close it when done.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Copies the objects into a new list of objects that no longer belong to this Realm, so
     * changing them leaves the stored data unchanged. An object that occurs twice is copied once.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        if (realmObjects == null) {
            return new ArrayList<E>(0);
        }
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache =
                new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>();
        List<E> copies = new ArrayList<E>();
        for (E object : realmObjects) {
            if (object == null || !store.belongsTo(object, this)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(store.detachedCopy(object, cache));
        }
        return copies;
    }

    /**
     * Adds an object with empty values; the proxy of a managed class writes its values to the new
     * row. A read-only Realm refuses.
     */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        if (configuration.isReadOnly()) {
            throw new IllegalStateException("Write transactions cannot be used when a Realm is marked as read-only.");
        }
        return store.createObject(this, clazz, acceptDefaultValue, excludeFields);
    }

    ObjectStore store() {
        return store;
    }
}
