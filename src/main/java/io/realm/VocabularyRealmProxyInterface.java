/*
 * Declares getters and setters for a vocabulary entry's id and text, and for the Integer ids of
 * its language and category.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Vocabulary}.
 */
public interface VocabularyRealmProxyInterface {
    Integer getId();

    void setId(Integer id);

    void setText(String text);

    Integer getLanguageId();

    void setLanguageId(Integer languageId);

    Integer getCategoryId();

    void setCategoryId(Integer categoryId);

    String getText();
}
