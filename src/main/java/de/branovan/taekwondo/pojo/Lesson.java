package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.LessonRealmProxyInterface;

/**
 * A form: id, title, subtitle (technical name), level (the form's number), duration (move count),
 * position (place in its style's list), score (style id) and rank (last update version), each
 * read and set by its getter and setter.
 */
public class Lesson extends RealmObject implements LessonRealmProxyInterface {

    public Integer id;

    public String title;

    public Integer position;

    public String subtitle;

    public Integer level;

    public Integer duration;

    public Integer score;

    public Integer rank;


    public Lesson() {
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setLevel(Integer level) {
        this.level = level;
    }

    @Override
    public Integer getLevel() {
        return level;
    }

    @Override
    public Integer getDuration() {
        return duration;
    }

    @Override
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public Integer getScore() {
        return score;
    }

    @Override
    public Integer getRank() {
        return rank;
    }
}
