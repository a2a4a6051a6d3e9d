package de.branovan.taekwondo.util;

import android.util.Log;

import io.realm.Realm;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes resources without letting a failure to close escape.
 */
public final class Closeables {

    private Closeables() {
    }

    /**
     * Closes the given reader, response, sink or stream; a failure is logged. Null is ignored.
     */
    public static void close(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
                Log.w("TaekwondoForms", "Closing failed", e);
            }
        }
    }

    /**
     * Closes the given Realm instance. Null is ignored.
     */
    public static void closeRealm(final Realm realm) {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Same as {@link #closeRealm(Realm)}.
     */
    public static void closeQuietly(final Realm realm) {
        closeRealm(realm);
    }
}
