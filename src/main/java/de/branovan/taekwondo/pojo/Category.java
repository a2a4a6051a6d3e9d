package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.CategoryRealmProxyInterface;

/**
 * getId() and getName() read id and name; setId and setName set them.
 */
public class Category extends RealmObject implements CategoryRealmProxyInterface {

    public Integer id;
    public String name;

    public Category() {
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
