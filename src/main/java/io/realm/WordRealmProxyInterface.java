/*
 * Declares getters and setters for a word's id and text.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Word}.
 */
public interface WordRealmProxyInterface {
    void setId(Integer id);

    void setText(String text);

    String getText();

    Integer getId();
}
