/*
 * Small stand-in for Realm's io.realm.internal.Row (Realm's native library can't load on this
 * host): one row of a Table.
 */
package io.realm.internal;

/**
 * Reads and writes the values of one row of its {@link Table}.
 */
public final class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public boolean isNull(long columnIndex) {
        return table.isNull(columnIndex, index);
    }

    /**
     * Throws IllegalStateException when the value is null; check {@link #isNull} first.
     */
    public long getLong(long columnIndex) {
        return table.getLong(columnIndex, index);
    }

    public String getString(long columnIndex) {
        return table.getString(columnIndex, index);
    }

    public void setNull(long columnIndex) {
        table.setNull(columnIndex, index, false);
    }

    public void setLong(long columnIndex, long value) {
        table.setLong(columnIndex, index, value, false);
    }

    public void setString(long columnIndex, String value) {
        table.setString(columnIndex, index, value, false);
    }
}
