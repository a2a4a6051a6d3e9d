/*
 * Declares getters and setters for a note's id and text.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Note}.
 */
public interface NoteRealmProxyInterface {
    Integer getId();

    void setId(Integer id);

    void setText(String text);

    String getText();
}
