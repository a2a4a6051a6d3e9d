/*
 * Small stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm's native library can't
 * load on this host): the interface of managed proxies such as TranslationRealmProxy.
 */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * A managed object: it reads and writes its values through the row of its {@link ProxyState}.
 */
public interface RealmObjectProxy extends RealmModel {

    /**
     * Binds the proxy to the realm, row and column info of the pending
     * {@link io.realm.BaseRealm#objectContext}; called before the proxy's own constructor runs.
     */
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /**
     * A detached copy made by copyFromRealm and the depth at which its source was first reached.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
