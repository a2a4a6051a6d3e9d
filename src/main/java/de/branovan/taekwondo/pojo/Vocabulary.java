package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.g;

/**
 * a() reads id and b() reads languageId. categoryId is read with b_() and set with c(Integer).
 * Text is set with a(String) and read with d().
 */
public class Vocabulary extends RealmObject implements g {
    private Integer id;


    public String text;

    private Integer languageId;

    private Integer categoryId;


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
    public Integer b() {
        return languageId;
    }

    @Override
    public void b(Integer languageId) {
        this.languageId = languageId;
    }

    @Override
    public Integer b_() {
        return categoryId;
    }

    @Override
    public void c(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String d() {
        return text;
    }
}
