/*
 * Small stand-in for Realm's io.realm.internal.Table (Realm's native library can't load on this
 * host): the rows of one stored class, held in memory.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of values in the columns of an {@link OsObjectSchemaInfo}: INTEGER columns hold Long,
 * STRING columns hold String, and a new row holds null in every column.
 */
public class Table {

    private final String name;
    private final List<Property> columns;
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public Table(String name, OsObjectSchemaInfo schemaInfo) {
        this.name = name;
        this.columns = schemaInfo.getProperties();
    }

    public String getName() {
        return name;
    }

    public synchronized long size() {
        return rows.size();
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return column(columnIndex).getType();
    }

    /**
     * Appends a row with null in every column and returns its index.
     */
    public synchronized long addEmptyRow() {
        rows.add(new Object[columns.size()]);
        return rows.size() - 1;
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    /**
     * isDefault marks a value written while an object is constructed; it is stored like any other.
     */
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        if (column(columnIndex).isRequired()) {
            throw new IllegalArgumentException("Column '" + column(columnIndex).getName() + "' of '" + name
                    + "' is required and cannot hold null.");
        }
        put(columnIndex, rowIndex, null);
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        checkType(columnIndex, RealmFieldType.INTEGER);
        put(columnIndex, rowIndex, value);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        if (value == null) {
            setNull(columnIndex, rowIndex, isDefault);
            return;
        }
        checkType(columnIndex, RealmFieldType.STRING);
        put(columnIndex, rowIndex, value);
    }

    boolean isNull(long columnIndex, long rowIndex) {
        return get(columnIndex, rowIndex) == null;
    }

    long getLong(long columnIndex, long rowIndex) {
        checkType(columnIndex, RealmFieldType.INTEGER);
        Object value = get(columnIndex, rowIndex);
        if (value == null) {
            throw new IllegalStateException("Column '" + column(columnIndex).getName() + "' of row " + rowIndex + " is null.");
        }
        return (Long) value;
    }

    String getString(long columnIndex, long rowIndex) {
        checkType(columnIndex, RealmFieldType.STRING);
        return (String) get(columnIndex, rowIndex);
    }

    private Property column(long columnIndex) {
        if (columnIndex < 0 || columnIndex >= columns.size()) {
            throw new IllegalArgumentException("Table '" + name + "' has no column " + columnIndex + ".");
        }
        return columns.get((int) columnIndex);
    }

    private void checkType(long columnIndex, RealmFieldType type) {
        if (column(columnIndex).getType() != type) {
            throw new IllegalArgumentException("Column '" + column(columnIndex).getName() + "' of '" + name + "' is "
                    + column(columnIndex).getType() + ", not " + type + ".");
        }
    }

    private synchronized Object get(long columnIndex, long rowIndex) {
        column(columnIndex);
        return row(rowIndex)[(int) columnIndex];
    }

    private synchronized void put(long columnIndex, long rowIndex, Object value) {
        column(columnIndex);
        row(rowIndex)[(int) columnIndex] = value;
    }

    private Object[] row(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            throw new IndexOutOfBoundsException("Table '" + name + "' has no row " + rowIndex + ".");
        }
        return rows.get((int) rowIndex);
    }
}
