/*
 * Stores a Realm row that pairs an id with a text and exposes it through Labeled. The two-argument
 * constructor fills both values through the setters, and getIndex returns the id as an int.
 */
package de.branovan.taekwondo.pojo;

import de.branovan.taekwondo.Labeled;

import io.realm.RealmObject;
import io.realm.WordRealmProxyInterface;

public class Word extends RealmObject implements Labeled, WordRealmProxyInterface {

    public Word() {
    }

    private Integer id;

    private String text;

    public Word(int id, String text) {
        setId(id);
        setText(text);
    }

    /**
     * Unboxes id, so this throws NullPointerException until setId has set one.
     */
    public int getIndex() {
        return getId();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }


    @Override
    public Integer getId() {
        return id;
    }


}
