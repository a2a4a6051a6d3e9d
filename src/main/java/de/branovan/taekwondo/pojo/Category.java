package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.c;

/**
 * a() and b() read id and name. The a(...) setters pick id or name by argument type.
 */
public class Category extends RealmObject implements c {

    public Integer id;
    public String name;

    public Category() {
    }

    @Override
    public Integer a() {
        return id;
    }

    @Override
    public void a(Integer id) {
        this.id = id;
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public String b() {
        return name;
    }
}
