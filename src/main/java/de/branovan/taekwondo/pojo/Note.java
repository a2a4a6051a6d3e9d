package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.m;

/**
 * a(String) and b() set and read text; a() and a(Integer) handle id.
 */
public class Note extends RealmObject implements m {
    private Integer id;

    private String text;


    @Override
    public Integer a() {
        return id;
    }

    @Override
    public void a(Integer id) {
        this.id = id;
    }

    @Override
    public void a(String text) {
        this.text = text;
    }

    @Override
    public String b() {
        return text;
    }


}
