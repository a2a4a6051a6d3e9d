/*
 * Small stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (Realm's native library can't
 * load on this host): the schema of one stored class.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class name and persisted properties of one stored class. Columns are numbered in the order the
 * properties were added.
 */
public class OsObjectSchemaInfo {

    /**
     * Collects the persisted properties of a class.
     */
    public static class Builder {
        private final String className;
        private final List<Property> properties = new ArrayList<Property>();

        public Builder(String className) {
            this.className = className;
        }

        /**
         * Adds a property stored in the next column. Primary key and index only speed up lookups,
         * which this store does by scanning; a required property rejects null.
         */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey,
                boolean isIndexed, boolean isRequired) {
            for (Property property : properties) {
                if (property.getName().equals(name)) {
                    throw new IllegalArgumentException("Property '" + name + "' is already defined in '" + className + "'.");
                }
            }
            properties.add(new Property(name, type, isRequired, properties.size()));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, new ArrayList<Property>(properties));
        }
    }

    private final String className;
    private final List<Property> properties;

    private OsObjectSchemaInfo(String className, List<Property> properties) {
        this.className = className;
        this.properties = Collections.unmodifiableList(properties);
    }

    public String getClassName() {
        return className;
    }

    /**
     * Throws IllegalStateException when the class has no property of that name.
     */
    public Property getProperty(String name) {
        for (Property property : properties) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        throw new IllegalStateException("Property '" + name + "' cannot be found in '" + className + "'.");
    }

    /**
     * The properties in column order.
     */
    List<Property> getProperties() {
        return properties;
    }
}
