/*
 * Small stand-in for Realm's io.realm.internal.ColumnInfo (Realm's native library can't load on
 * this host): the column index of each field of one stored class.
 */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps field names to column indices. Generated subclasses add each field once in their
 * constructor and keep the indices in fields of their own.
 */
public abstract class ColumnInfo {

    private final Map<String, Long> indices;

    protected ColumnInfo(int mapSize) {
        indices = new HashMap<String, Long>(mapSize);
    }

    /**
     * Records and returns the column of the named property.
     */
    protected final long addColumnDetails(String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        long index = objectSchemaInfo.getProperty(columnName).getColumnIndex();
        indices.put(columnName, index);
        return index;
    }

    /**
     * The column of a field, or -1 when the class has no such field.
     */
    public long getColumnIndex(String columnName) {
        Long index = indices.get(columnName);
        return index == null ? -1 : index;
    }

    /**
     * Copies every column index of src into dst.
     */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
