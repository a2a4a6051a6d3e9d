package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.NoteRealmProxyInterface;

/**
 * setText and getText set and read text; getId and setId handle id.
 */
public class Note extends RealmObject implements NoteRealmProxyInterface {
    private Integer id;

    private String text;


    @Override
    public Integer getId() {
        return id;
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
    public String getText() {
        return text;
    }


}
