/*
 * Backs managed Translation objects with a Realm row. Each realmGet$ and realmSet$ override reads
 * or writes a column of the row held in proxyState, not the Java field, and finds the column
 * through the indices in TranslationColumnInfo. The static methods describe the expected
 * "Translation" schema and build column info from the live schema. They also copy an unmanaged
 * Translation into a Realm and make unmanaged copies of managed ones. proxyState and columnInfo
 * stay null until realm$injectObjectContext fills them from the thread's BaseRealm.objectContext,
 * and every accessor relies on them being set.
 */
package io.realm;

import de.branovan.taekwondo.pojo.Translation;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Realm proxy for {@link Translation}.
 */
@SuppressWarnings("all")
public class TranslationRealmProxy extends Translation
    implements RealmObjectProxy, TranslationRealmProxyInterface {

    /**
     * Holds the column index of each of the six persisted properties, looked up by name in the
     * live schema, so the accessors do not depend on column order.
     */
    static final class TranslationColumnInfo extends ColumnInfo {

        long idIndex;
        long languageIdIndex;
        long originalTextIndex;
        long koreanTextIndex;
        long categoryIdIndex;
        long usedForTranslationIndex;

        TranslationColumnInfo(OsSchemaInfo schemaInfo) {
            // Six is the number of columns registered below. A new persisted field needs this
            // count raised, plus an index field, a lookup, a copy line, a schema property and
            // accessors.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Translation");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.languageIdIndex = addColumnDetails("languageId", objectSchemaInfo);
            this.originalTextIndex = addColumnDetails("originalText", objectSchemaInfo);
            this.koreanTextIndex = addColumnDetails("koreanText", objectSchemaInfo);
            this.categoryIdIndex = addColumnDetails("categoryId", objectSchemaInfo);
            this.usedForTranslationIndex = addColumnDetails("usedForTranslation", objectSchemaInfo);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TranslationColumnInfo src = (TranslationColumnInfo) rawSrc;
            final TranslationColumnInfo dst = (TranslationColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.languageIdIndex = src.languageIdIndex;
            dst.originalTextIndex = src.originalTextIndex;
            dst.koreanTextIndex = src.koreanTextIndex;
            dst.categoryIdIndex = src.categoryIdIndex;
            dst.usedForTranslationIndex = src.usedForTranslationIndex;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo; it describes
     * the six columns this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final List<String> FIELD_NAMES;

    static {
        // Same names and order as the properties in createExpectedObjectSchemaInfo; the list is
        // wrapped unmodifiable before it is stored.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("languageId");
        fieldNames.add("originalText");
        fieldNames.add("koreanText");
        fieldNames.add("categoryId");
        fieldNames.add("usedForTranslation");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Set only by realm$injectObjectContext; the accessors use this and proxyState with no null
     * checks.
     */
    private TranslationColumnInfo columnInfo;
    private ProxyState<Translation> proxyState;

    TranslationRealmProxy() {
        // proxyState must already be set here by realm$injectObjectContext. Ending construction
        // makes later realmSet$ calls write straight to the row instead of taking the
        // under-construction path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The setup runs only once, and later calls keep the existing state. The thread's context
        // must hold the realm, row, column info and flags for the object now being built.
        if (proxyState == null) {
            final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            columnInfo = (TranslationColumnInfo) context.getColumnInfo();
            proxyState = new ProxyState<Translation>(this);
            proxyState.setRealm$realm(context.getRealm());
            proxyState.setRow$realm(context.getRow());
            // acceptDefaultValue decides whether field writes made during construction reach the
            // row; the excluded field names are stored alongside it.
            proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        // checkIfValid runs before any row access, so a closed Realm or use from the wrong thread
        // fails here and not inside the row.
        proxyState.getRealm$realm().checkIfValid();
        // A nullable integer column is tested for null first, so an empty cell comes back as null
        // and not as a number.
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        // The stored long is narrowed to int; values written by realmSet$id come from an Integer,
        // so they fit. Example: a stored 42 returns Integer 42.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @SuppressWarnings("cast")
    public void realmSet$id(Integer value) {
        // While the object is still being constructed, a write is kept only if acceptDefaultValue
        // is true, and it goes through the table with the default flag set. Otherwise the write is
        // dropped and the row keeps the value Realm gave it.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, true);
            }
        } else {
            // After construction each write checks the Realm, then sets the column on this row;
            // null clears the column, which the schema allows because no property is required.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.idIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$languageId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.languageIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.languageIdIndex);
    }

    @SuppressWarnings("cast")
    public void realmSet$languageId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.languageIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.languageIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.languageIdIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.languageIdIndex, value);
            }
        }
    }

    /**
     * String columns are read directly, with no separate isNull test as for the integer columns.
     */
    public String realmGet$originalText() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.originalTextIndex);
    }

    /**
     * Follows the realmSet$id rules, using setString for a non-null value.
     */
    public void realmSet$originalText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalTextIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originalTextIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.originalTextIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.originalTextIndex, value);
            }
        }
    }

    /**
     * Read like originalText: a direct getString after the validity check.
     */
    public String realmGet$koreanText() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.koreanTextIndex);
    }

    /**
     * Follows the realmSet$id rules, using setString for a non-null value.
     */
    public void realmSet$koreanText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.koreanTextIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.koreanTextIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.koreanTextIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.koreanTextIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$categoryId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.categoryIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.categoryIdIndex);
    }

    @SuppressWarnings("cast")
    public void realmSet$categoryId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.categoryIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.categoryIdIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.categoryIdIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$usedForTranslation() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.usedForTranslationIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.usedForTranslationIndex);
    }

    @SuppressWarnings("cast")
    public void realmSet$usedForTranslation(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.usedForTranslationIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.usedForTranslationIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.usedForTranslationIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.usedForTranslationIndex, value);
            }
        }
    }

    /**
     * Declares each property with its type and flags. None is a primary key, indexed or required,
     * so every column accepts null and nothing marks one row as unique.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Translation");
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("languageId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originalText", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("koreanText", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("categoryId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("usedForTranslation", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh indices from the given live schema, which must contain a "Translation" object
     * schema.
     */
    public static TranslationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TranslationColumnInfo(schemaInfo);
    }

    /**
     * The internal table name is the class name with the "class_" prefix; hashCode and equals
     * compare this name through getTable().getName().
     */
    public static String getTableName() {
        return "class_Translation";
    }

    @SuppressWarnings("cast")
    public static Translation copyOrUpdate(Realm realm, Translation object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only objects already managed by some Realm take this branch; unmanaged Translations go
        // straight to the cache lookup and copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A managed object from another thread's Realm is rejected with
            // IllegalArgumentException before any copying starts.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            // An object already stored in this same Realm file is returned as is, with no new row.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cache maps each source object to the managed copy made during this operation, so one
        // source reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Translation) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static Translation copy(Realm realm, Translation newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Translation) cachedRealmObject;
        } else {
            // With no primary key there is nothing to match on, so a new row is always created;
            // the empty list means no fields are excluded.
            Translation realmObject = realm.createObjectInternal(Translation.class, false, Collections.<String>emptyList());
            // Caching before the fields are copied means that a repeat reference to newObject, met
            // during this copy, returns this same row.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            TranslationRealmProxyInterface realmObjectSource = (TranslationRealmProxyInterface) newObject;
            TranslationRealmProxyInterface realmObjectCopy = (TranslationRealmProxyInterface) realmObject;

            // Each value is read through the source's accessors, so an unmanaged source gives its
            // Java fields; usedFlag has no column and is not carried over.
            realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
            realmObjectCopy.realmSet$languageId(realmObjectSource.realmGet$languageId());
            realmObjectCopy.realmSet$originalText(realmObjectSource.realmGet$originalText());
            realmObjectCopy.realmSet$koreanText(realmObjectSource.realmGet$koreanText());
            realmObjectCopy.realmSet$categoryId(realmObjectSource.realmGet$categoryId());
            realmObjectCopy.realmSet$usedForTranslation(realmObjectSource.realmGet$usedForTranslation());
            return realmObject;
        }
    }

    @SuppressWarnings("cast")
    public static Translation createDetachedCopy(Translation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source, or a depth beyond maxDepth, yields null. Example: with maxDepth 0 the top
        // object at depth 0 is copied, and anything asked for at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Translation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Translation();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Translation)cachedObject.object;
            }
            // Example: an object cached at depth 2 and met again at depth 3 returns the cached
            // copy. Met at depth 1, the same copy is refilled and minDepth drops to 1.
            unmanagedObject = (Translation) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        TranslationRealmProxyInterface unmanagedCopy = (TranslationRealmProxyInterface) unmanagedObject;
        TranslationRealmProxyInterface realmSource = (TranslationRealmProxyInterface) realmObject;
        // Every property is a plain value, so nothing recurses to a deeper level; the unmanaged
        // copy's realmSet$ calls write its Java fields.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$languageId(realmSource.realmGet$languageId());
        unmanagedCopy.realmSet$originalText(realmSource.realmGet$originalText());
        unmanagedCopy.realmSet$koreanText(realmSource.realmGet$koreanText());
        unmanagedCopy.realmSet$categoryId(realmSource.realmGet$categoryId());
        unmanagedCopy.realmSet$usedForTranslation(realmSource.realmGet$usedForTranslation());

        return unmanagedObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash comes from the Realm path, table name and row index, so it follows the row's
        // identity, not its values; changing a field leaves it unchanged.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. Example: rowIndex 5 gives 5 ^ 0 = 5, added to 31
        // times the running result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another TranslationRealmProxy can be equal, so an unmanaged Translation with the
        // same values compares unequal.
        if (o == null || getClass() != o.getClass()) return false;

        TranslationRealmProxy aTranslation = (TranslationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTranslation.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTranslation.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal when path, table name and row index all match, that is the same row in the same
        // file, which matches what hashCode combines.
        if (proxyState.getRow$realm().getIndex() != aTranslation.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
