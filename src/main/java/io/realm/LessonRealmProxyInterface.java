/*
 * Declares getter and setter pairs for a lesson's id, title, subtitle, position, level, duration,
 * score and rank. The numeric values are declared as boxed Integer, so the types admit null.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Lesson}.
 */
public interface LessonRealmProxyInterface {
    Integer getId();

    void setId(Integer id);

    void setTitle(String title);

    Integer getPosition();

    void setPosition(Integer position);

    void setSubtitle(String subtitle);

    void setLevel(Integer level);

    Integer getLevel();

    Integer getDuration();

    void setDuration(Integer duration);

    String getSubtitle();

    String getTitle();

    void setScore(Integer score);

    void setRank(Integer rank);

    Integer getScore();

    Integer getRank();
}
