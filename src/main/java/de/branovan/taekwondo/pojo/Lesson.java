package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.i;

/**
 * A form: id, title, subtitle (technical name), level (the form's number), duration (move count),
 * position (place in its style's list), score (style id) and rank (last update version), each
 * read and set by its getter and setter.
 */
public class Lesson extends RealmObject implements i {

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
    public void setTitle(String s) {
        this.title = s;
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
    public void setSubtitle(String s) {
        this.subtitle = s;
    }

    @Override
    public void setLevel(Integer i) {
        this.level = i;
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
    public void setDuration(Integer i) {
        this.duration = i;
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
    public void setScore(Integer i) {
        this.score = i;
    }

    @Override
    public void setRank(Integer r) {
        this.rank = r;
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
