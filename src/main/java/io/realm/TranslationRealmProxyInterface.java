package io.realm;

/**
 * Accessors of the stored fields of {@link de.branovan.taekwondo.pojo.Translation}; its managed
 * proxy reads and writes them through its row.
 */
public interface TranslationRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer id);

    Integer realmGet$languageId();

    void realmSet$languageId(Integer languageId);

    String realmGet$originalText();

    void realmSet$originalText(String originalText);

    String realmGet$koreanText();

    void realmSet$koreanText(String koreanText);

    Integer realmGet$categoryId();

    void realmSet$categoryId(Integer categoryId);

    Integer realmGet$usedForTranslation();

    void realmSet$usedForTranslation(Integer usedForTranslation);
}
