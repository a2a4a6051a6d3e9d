package de.branovan.taekwondo.pojo;

import de.branovan.taekwondo.Labeled;

import io.realm.RealmObject;
import io.realm.al;

public class Word extends RealmObject implements Labeled, al {

    public Word() {
    }

    private Integer id;

    private String text;

    public Word(int id, String text) {
        a(id);
        a(text);
    }

    /**
     * Unboxes id, so this throws NullPointerException until a(Integer) has set one.
     */
    public int getIndex() {
        return g_();
    }

    public String getText() {
        return d();
    }

    @Override
    public void a(Integer index) {
        this.id = index;
    }

    @Override
    public void a(String text) {
        this.text = text;
    }

    @Override
    public String d() {
        return text;
    }


    @Override
    public Integer g_() {
        return id;
    }


}
