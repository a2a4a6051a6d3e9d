/*
 * Small stand-in for Realm's io.realm.RealmObject (Realm's native library can't load on this
 * host): the base class of the app's models.
 */
package io.realm;

import io.realm.internal.RealmObjectProxy;

/**
 * Base class of stored models. No Realm bytecode transformer runs here, so the constructor does
 * what the transformer would add to a proxy's construction: a managed proxy binds itself to the
 * pending object context (realm, row, column info) before its own constructor runs.
 */
public abstract class RealmObject implements RealmModel {

    public RealmObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
