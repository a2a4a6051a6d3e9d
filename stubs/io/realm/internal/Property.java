/*
 * Small stand-in for Realm's io.realm.internal.Property (Realm's native library can't load on
 * this host): one persisted property of a schema and the column that holds it.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * A property of an {@link OsObjectSchemaInfo}. The constants name the flags of
 * {@link OsObjectSchemaInfo.Builder#addPersistedProperty}.
 */
public class Property {
    public static final boolean PRIMARY_KEY = true;
    public static final boolean INDEXED = true;
    public static final boolean REQUIRED = true;

    private final String name;
    private final RealmFieldType type;
    private final boolean required;
    private final long columnIndex;

    Property(String name, RealmFieldType type, boolean required, long columnIndex) {
        this.name = name;
        this.type = type;
        this.required = required;
        this.columnIndex = columnIndex;
    }

    public String getName() {
        return name;
    }

    public RealmFieldType getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public long getColumnIndex() {
        return columnIndex;
    }
}
