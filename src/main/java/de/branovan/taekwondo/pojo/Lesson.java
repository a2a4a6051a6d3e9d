package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.i;

/**
 * Getters: a() id, b() position, c_() level, d() duration, d_() subtitle, e() title, g() score,
 * h() rank. Integer setters a to f set id, position, level, duration, score and rank; a(String)
 * and b(String) set title and subtitle.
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
    public Integer a() {
        return id;
    }

    @Override
    public void a(Integer id) {
        this.id = id;
    }

    @Override
    public void a(String s) {
        this.title = s;
    }

    @Override
    public Integer b() {
        return position;
    }

    @Override
    public void b(Integer position) {
        this.position = position;
    }

    @Override
    public void b(String s) {
        this.subtitle = s;
    }

    @Override
    public void c(Integer i) {
        this.level = i;
    }

    @Override
    public Integer c_() {
        return level;
    }

    @Override
    public Integer d() {
        return duration;
    }

    @Override
    public void d(Integer i) {
        this.duration = i;
    }

    @Override
    public String d_() {
        return subtitle;
    }

    @Override
    public String e() {
        return title;
    }


    @Override
    public void e(Integer i) {
        this.score = i;
    }

    @Override
    public void f(Integer r) {
        this.rank = r;
    }

    @Override
    public Integer g() {
        return score;
    }

    @Override
    public Integer h() {
        return rank;
    }
}
