package de.branovan.taekwondo.pojo;

import io.realm.RealmObject;
import io.realm.PhraseRealmProxyInterface;

/**
 * One move of a form: categoryId is the move number (0 beginning, 99 end), languageId its start
 * frame, sortOrder the form's id. originalText, koreanText, romanization and pronunciation hold
 * the left arm, right arm, left leg and right leg texts, note the optional note. Each value has a
 * getter and a setter of its name; usageCount is not read by the app.
 */
public class Phrase extends RealmObject implements PhraseRealmProxyInterface {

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
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    @Override
    public Integer getUsageCount() {
        return usageCount;
    }

    @Override
    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    @Override
    public void setKoreanText(String koreanText) {
        this.koreanText = koreanText;
    }

    @Override
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void setRomanization(String romanization) {
        this.romanization = romanization;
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
    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    @Override
    public Integer getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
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
