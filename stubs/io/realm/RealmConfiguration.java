/*
 * Small stand-in for Realm's io.realm.RealmConfiguration (Realm's native library can't load on
 * this host): names the bundled data file a Realm is filled from.
 */
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Where a Realm lives and which bundled asset file fills it. The objects read from that file are
 * held per configuration, so every Realm opened with it sees the same data.
 */
public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final Context context;
    private final File realmDirectory;
    private final String realmFileName;
    private final String assetFilePath;
    private final boolean readOnly;
    private ObjectStore store;

    private RealmConfiguration(Builder builder) {
        this.context = builder.context;
        this.realmDirectory = builder.context.getFilesDir();
        this.realmFileName = builder.fileName;
        this.assetFilePath = builder.assetFilePath;
        this.readOnly = builder.readOnly;
    }

    public String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    /**
     * The asset the data is read from, or null for a Realm that starts empty.
     */
    public String getAssetFilePath() {
        return assetFilePath;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * The objects of this configuration, read from the asset file by the first Realm opened.
     */
    synchronized ObjectStore getStore() {
        if (store == null) {
            store = ObjectStore.load(context, assetFilePath);
        }
        return store;
    }

    /**
     * Builds a configuration; {@link Realm#init(Context)} must have run before.
     */
    public static class Builder {
        private final Context context;
        private final String fileName = DEFAULT_REALM_NAME;
        private String assetFilePath;
        private boolean readOnly;

        public Builder() {
            context = BaseRealm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /**
         * The asset file (below the app's assets) that holds the initial data.
         */
        public Builder assetFile(String assetFile) {
            if (assetFile == null || assetFile.length() == 0) {
                throw new IllegalArgumentException("A non-empty asset file path must be provided");
            }
            this.assetFilePath = assetFile;
            return this;
        }

        /**
         * The Realm only serves its bundled data; creating objects in it fails.
         */
        public Builder readOnly() {
            this.readOnly = true;
            return this;
        }

        public RealmConfiguration build() {
            if (readOnly && assetFilePath == null) {
                throw new IllegalStateException("Only Realms provided using 'assetFile(path)' can be marked read-only. "
                        + "No such Realm was provided.");
            }
            return new RealmConfiguration(this);
        }
    }
}
