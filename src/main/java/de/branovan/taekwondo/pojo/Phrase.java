package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.o;

/**
 * Integer setters a to e set id, usageCount, categoryId, languageId and sortOrder. String setters
 * a to e set originalText, koreanText, romanization, pronunciation and note, and f() to j() read
 * them back in that order. Integer getters: a() id, b() usageCount, d() languageId, e() sortOrder,
 * e_() categoryId.
 */
public class Phrase extends RealmObject implements o {

    private Integer id;

    public Integer categoryId;

    public Integer languageId;

    public String originalText;

    public String romanization;

    public String koreanText;

    public String pronunciation;

    public String note;

    public Integer sortOrder;

    private Integer usageCount;

    public Phrase() {

    }

    @Override
    public Integer a() {
        return id;
    }

    @Override
    public void a(Integer i) {
        this.id = i;
    }

    @Override
    public void a(String d) {
        this.originalText = d;
    }

    @Override
    public Integer b() {
        return usageCount;
    }

    @Override
    public void b(Integer j) {
        this.usageCount = j;
    }

    @Override
    public void b(String e) {
        this.koreanText = e;
    }

    @Override
    public void c(Integer a) {
        this.categoryId = a;
    }

    @Override
    public void c(String f) {
        this.romanization = f;
    }

    @Override
    public Integer d() {
        return languageId;
    }

    @Override
    public void d(Integer languageId) {
        this.languageId = languageId;
    }

    @Override
    public void d(String g) {
        this.pronunciation = g;
    }

    @Override
    public Integer e() {
        return sortOrder;
    }

    @Override
    public void e(Integer c) {
        this.sortOrder = c;
    }

    @Override
    public void e(String h) {
        this.note = h;
    }

    @Override
    public Integer e_() {
        return categoryId;
    }

    @Override
    public String f() {
        return originalText;
    }

    @Override
    public String g() {
        return koreanText;
    }

    @Override
    public String h() {
        return romanization;
    }

    @Override
    public String i() {
        return pronunciation;
    }

    @Override
    public String j() {
        return note;
    }


}
