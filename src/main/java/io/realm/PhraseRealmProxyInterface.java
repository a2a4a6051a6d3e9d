/*
 * Declares getter and setter pairs for a phrase's id, original and Korean text, romanization,
 * pronunciation, note, sort order and usage count. Its category and language are held as Integer
 * ids rather than as object references.
 */
package io.realm;

/**
 * Accessors of {@link de.branovan.taekwondo.pojo.Phrase}.
 */
public interface PhraseRealmProxyInterface {
    Integer getId();

    void setId(Integer id);

    void setOriginalText(String originalText);

    Integer getUsageCount();

    void setUsageCount(Integer usageCount);

    void setKoreanText(String koreanText);

    void setCategoryId(Integer categoryId);

    void setRomanization(String romanization);

    Integer getLanguageId();

    void setLanguageId(Integer languageId);

    void setPronunciation(String pronunciation);

    Integer getSortOrder();

    void setSortOrder(Integer sortOrder);

    void setNote(String note);

    Integer getCategoryId();

    String getOriginalText();

    String getKoreanText();

    String getRomanization();

    String getPronunciation();

    String getNote();
}
