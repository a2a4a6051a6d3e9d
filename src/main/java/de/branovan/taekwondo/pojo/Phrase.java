package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.o;

/**
 * One move of a form: categoryId is the move number (0 beginning, 99 end), languageId its start
 * frame, sortOrder the form's id. originalText, koreanText, romanization and pronunciation hold
 * the left arm, right arm, left leg and right leg texts, note the optional note. Each value has a
 * getter and a setter of its name; usageCount is not read by the app.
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
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer i) {
        this.id = i;
    }

    @Override
    public void setOriginalText(String d) {
        this.originalText = d;
    }

    @Override
    public Integer getUsageCount() {
        return usageCount;
    }

    @Override
    public void setUsageCount(Integer j) {
        this.usageCount = j;
    }

    @Override
    public void setKoreanText(String e) {
        this.koreanText = e;
    }

    @Override
    public void setCategoryId(Integer a) {
        this.categoryId = a;
    }

    @Override
    public void setRomanization(String f) {
        this.romanization = f;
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
    public void setPronunciation(String g) {
        this.pronunciation = g;
    }

    @Override
    public Integer getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(Integer c) {
        this.sortOrder = c;
    }

    @Override
    public void setNote(String h) {
        this.note = h;
    }

    @Override
    public Integer getCategoryId() {
        return categoryId;
    }

    @Override
    public String getOriginalText() {
        return originalText;
    }

    @Override
    public String getKoreanText() {
        return koreanText;
    }

    @Override
    public String getRomanization() {
        return romanization;
    }

    @Override
    public String getPronunciation() {
        return pronunciation;
    }

    @Override
    public String getNote() {
        return note;
    }


}
