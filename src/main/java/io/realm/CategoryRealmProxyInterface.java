/*
 * Declares getters and setters for a category's id and name.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Category}.
 */
public interface CategoryRealmProxyInterface {
    Integer getId();

    void setId(Integer id);

    void setName(String name);

    String getName();
}
