package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.VocabularyRealmProxyInterface;

/**
 * A form's description: getId() reads id and getLanguageId() languageId (1 English, 2 German).
 * categoryId, the form's id, is read with getCategoryId() and set with setCategoryId. Text is set
 * with setText and read with getText().
 */
public class Vocabulary extends RealmObject implements VocabularyRealmProxyInterface {
    private Integer id;


    public String text;

    private Integer languageId;

    private Integer categoryId;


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
    public Integer getLanguageId() {
        return languageId;
    }

    @Override
    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    @Override
    public Integer getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getText() {
        return text;
    }
}
