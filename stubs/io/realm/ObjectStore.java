/*
 * Part of the small stand-in for Realm (Realm's native library can't load on this host): the
 * objects of one RealmConfiguration, read once from its bundled data file.
 */
package io.realm;

import android.content.Context;

import de.branovan.taekwondo.pojo.Translation;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file is one JSON object: each key is a model class's simple name, each value a list of
 * objects keyed by the model's field names. A class's objects are built when it is first queried.
 * Translation is managed: its values live in a {@link Table} with the columns of
 * TranslationRealmProxy's schema, and queries return proxies bound to their rows. Every other
 * model is held as plain objects.
 */
final class ObjectStore {

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<Class<?>, Map<String, Field>>();

    private final JSONObject data;
    private final Map<Class<?>, List<Object>> plainObjects = new HashMap<Class<?>, List<Object>>();
    private final Map<Class<?>, Set<Object>> plainMembers = new HashMap<Class<?>, Set<Object>>();
    private Table translationTable;
    private ColumnInfo translationColumns;

    private ObjectStore(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the asset file; without one the store starts empty.
     */
    static ObjectStore load(Context context, String assetFilePath) {
        if (assetFilePath == null) {
            return new ObjectStore(new JSONObject());
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetFilePath);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Realm's assetFile names a Realm database file that is copied on first open, while
            // this stub parses the asset as UTF-8 JSON text and keeps it only in memory.
            return new ObjectStore(new JSONObject(bytes.toString("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the Realm asset file '" + assetFilePath + "'", e);
        } catch (JSONException e) {
            throw new IllegalStateException("The Realm asset file '" + assetFilePath + "' is not valid data", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // The data has been read.
                }
            }
        }
    }

    /**
     * The objects of the class that meet every condition (field equals value), in stored order,
     * at most limit of them. Managed objects are new proxies bound to realm.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> List<E> find(Realm realm, Class<E> clazz, List<String> fieldNames,
            List<Object> values, int limit) {
        List<E> found = new ArrayList<E>();
        if (isManaged(clazz)) {
            Table table = translationTable();
            for (long index = 0; index < table.size() && found.size() < limit; index++) {
                Row row = table.getUncheckedRow(index);
                if (matches(rowValues(row, fieldNames), values)) {
                    found.add((E) newProxy(realm, row, false, Collections.<String>emptyList()));
                }
            }
        } else {
            for (Object object : plainObjects(clazz)) {
                if (found.size() >= limit) {
                    break;
                }
                List<Object> fieldValues = new ArrayList<Object>();
                for (String fieldName : fieldNames) {
                    fieldValues.add(fieldValue(object, fieldName));
                }
                if (matches(fieldValues, values)) {
                    found.add((E) object);
                }
            }
        }
        return found;
    }

    /**
     * The value of a field of a managed or plain object, for sorting.
     */
    @SuppressWarnings("rawtypes")
    Comparable valueOf(Object object, String fieldName) {
        if (object instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
            return (Comparable) rowValues(row, Collections.singletonList(fieldName)).get(0);
        }
        return (Comparable) fieldValue(object, fieldName);
    }

    /**
     * Throws IllegalArgumentException unless the class has an integer field of that name.
     */
    synchronized void checkIntegerField(Class<?> clazz, String fieldName) {
        if (isManaged(clazz)) {
            if (columnType(fieldName) != RealmFieldType.INTEGER) {
                throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                        + columnType(fieldName) + ", expected INTEGER.");
            }
            return;
        }
        Class<?> type = field(clazz, fieldName).getType();
        if (type != Integer.class && type != int.class && type != Long.class && type != long.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + type.getSimpleName() + ", expected INTEGER.");
        }
    }

    /**
     * Throws IllegalArgumentException unless the class has a number, string or boolean field of
     * that name.
     */
    synchronized void checkSortableField(Class<?> clazz, String fieldName) {
        if (isManaged(clazz)) {
            columnType(fieldName);
            return;
        }
        Class<?> type = field(clazz, fieldName).getType();
        // Date fields of plain models fail this check, unlike Realm, which also sorts on Date
        // fields.
        if (!type.isPrimitive() && !Number.class.isAssignableFrom(type) && type != String.class
                && type != Boolean.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + type.getSimpleName()
                    + " cannot be sorted on.");
        }
    }

    /**
     * True for a proxy bound to an open Realm, and for a plain object this store holds.
     */
    synchronized boolean belongsTo(Object object, Realm realm) {
        if (object instanceof RealmObjectProxy) {
            BaseRealm owner = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (owner == null) {
                return false;
            }
            owner.checkIfValid();
            return true;
        }
        Set<Object> members = plainMembers.get(object.getClass());
        return members != null && members.contains(object);
    }

    /**
     * A copy that no longer belongs to the store; the same source in one cache gives one copy.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E detachedCopy(E object,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (object instanceof Translation) {
            return (E) TranslationRealmProxy.createDetachedCopy((Translation) object, 0, Integer.MAX_VALUE, cache);
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null) {
            return (E) cached.object;
        }
        E copy = (E) newInstance(object.getClass());
        // Field values are copied one level deep, so a linked object or list stays shared with the
        // stored object, unlike Realm's copyFromRealm, which also detaches linked objects down to
        // its depth limit.
        for (Field field : fields(object.getClass()).values()) {
            try {
                field.set(copy, field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(0, copy));
        return copy;
    }

    /**
     * Adds a Translation with empty values: a new row and its proxy. TranslationRealmProxy.copy is
     * the only caller.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E createObject(Realm realm, Class<E> clazz, boolean acceptDefaultValue,
            List<String> excludeFields) {
        Table table = translationTable();
        Row row = table.getUncheckedRow(table.addEmptyRow());
        return (E) newProxy(realm, row, acceptDefaultValue, excludeFields);
    }

    /**
     * Only Translation is kept as table rows behind proxies; queries for any other model return
     * the stored plain objects themselves, unlike Realm, where the results of every model class
     * are managed proxies.
     */
    private static boolean isManaged(Class<?> clazz) {
        return clazz == Translation.class;
    }

    private static boolean matches(List<Object> fieldValues, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object expected = values.get(i);
            Object actual = fieldValues.get(i);
            if (expected == null || actual == null) {
                if (expected != actual) {
                    return false;
                }
            } else if (((Number) expected).longValue() != ((Number) actual).longValue()) {
                return false;
            }
        }
        return true;
    }

    private Translation newProxy(Realm realm, Row row, boolean acceptDefaultValue, List<String> excludeFields) {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, translationColumns, acceptDefaultValue, excludeFields);
        try {
            return new TranslationRealmProxy();
        } finally {
            context.clear();
        }
    }

    private Table translationTable() {
        if (translationTable == null) {
            OsSchemaInfo schemaInfo = new OsSchemaInfo(
                    Collections.singletonList(TranslationRealmProxy.getExpectedObjectSchemaInfo()));
            Table table = new Table(TranslationRealmProxy.getTableName(),
                    schemaInfo.getObjectSchemaInfo(Translation.class.getSimpleName()));
            translationColumns = TranslationRealmProxy.createColumnInfo(schemaInfo);
            translationTable = table;
            JSONArray array = data.optJSONArray(Translation.class.getSimpleName());
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                long rowIndex = table.addEmptyRow();
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    String key = keys.next();
                    long column = translationColumns.getColumnIndex(key);
                    if (column == -1) {
                        throw new IllegalStateException("Translation has no field '" + key + "' (data row " + i + ")");
                    }
                    try {
                        if (json.isNull(key)) {
                            table.setNull(column, rowIndex, false);
                        } else if (table.getColumnType(column) == RealmFieldType.INTEGER) {
                            table.setLong(column, rowIndex, json.getLong(key), false);
                        } else {
                            table.setString(column, rowIndex, json.getString(key), false);
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException("Translation data row " + i + ", field '" + key + "'", e);
                    }
                }
            }
        }
        return translationTable;
    }

    private RealmFieldType columnType(String fieldName) {
        translationTable();
        long column = translationColumns.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class 'Translation'.");
        }
        return translationTable.getColumnType(column);
    }

    /**
     * The row's values in the named columns: Long, String or null.
     */
    private List<Object> rowValues(Row row, List<String> fieldNames) {
        List<Object> values = new ArrayList<Object>();
        for (String fieldName : fieldNames) {
            RealmFieldType type = columnType(fieldName);
            long column = translationColumns.getColumnIndex(fieldName);
            if (row.isNull(column)) {
                values.add(null);
            } else if (type == RealmFieldType.INTEGER) {
                values.add(row.getLong(column));
            } else {
                values.add(row.getString(column));
            }
        }
        return values;
    }

    private List<Object> plainObjects(Class<?> clazz) {
        List<Object> objects = plainObjects.get(clazz);
        if (objects == null) {
            objects = new ArrayList<Object>();
            JSONArray array = data.optJSONArray(clazz.getSimpleName());
            for (int i = 0; array != null && i < array.length(); i++) {
                objects.add(fromJson(clazz, array.optJSONObject(i), i));
            }
            Set<Object> members = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            members.addAll(objects);
            plainObjects.put(clazz, objects);
            plainMembers.put(clazz, members);
        }
        return objects;
    }

    private Object fromJson(Class<?> clazz, JSONObject json, int index) {
        Object object = newInstance(clazz);
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Field field = fields(clazz).get(key);
            if (field == null) {
                throw new IllegalStateException(clazz.getSimpleName() + " has no field '" + key + "' (data row " + index + ")");
            }
            try {
                Class<?> type = field.getType();
                if (json.isNull(key)) {
                    field.set(object, null);
                } else if (type == Integer.class || type == int.class) {
                    field.set(object, json.getInt(key));
                } else if (type == Long.class || type == long.class) {
                    field.set(object, json.getLong(key));
                } else if (type == Boolean.class || type == boolean.class) {
                    field.set(object, json.getBoolean(key));
                } else if (type == String.class) {
                    field.set(object, json.getString(key));
                } else {
                    throw new IllegalStateException(clazz.getSimpleName() + "." + key + " has an unsupported type");
                }
            } catch (JSONException | IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalStateException(clazz.getSimpleName() + " data row " + index + ", field '" + key + "'", e);
            }
        }
        return object;
    }

    private static Object fieldValue(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String fieldName) {
        Field field = fields(clazz).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    /**
     * The instance fields of the model and its superclasses below RealmObject, by name.
     */
    private static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields != null) {
            return fields;
        }
        fields = new HashMap<String, Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !fields.containsKey(field.getName())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
        }
        FIELDS.put(clazz, fields);
        return fields;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getSimpleName() + " needs a constructor without arguments", e);
        }
    }
}
