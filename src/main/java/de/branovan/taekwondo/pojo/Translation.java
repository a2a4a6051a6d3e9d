/*
 * Holds one term pair, originalText and koreanText, with a categoryId; Realm stores it, and it can
 * be passed between Android components as a Parcelable. Every access goes through the realmGet$
 * and realmSet$ methods. On a plain instance they read and write the fields here, and a managed
 * proxy overrides them to use the database row. id, languageId and usedForTranslation are Realm
 * columns too, while usedFlag has no column and lives only on the object and in parcels.
 */
package de.branovan.taekwondo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.TranslationRealmProxyInterface;

public class Translation extends RealmObject implements Parcelable, TranslationRealmProxyInterface {

    public String originalText;

    public String koreanText;

    public Integer categoryId;

    public boolean usedFlag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as originalText, koreanText, categoryId, then usedFlag, and the
        // Parcel constructor reads them back in that order, so the two must change together; id,
        // languageId and usedForTranslation are not written.
        parcel.writeString(realmGet$originalText());
        parcel.writeString(realmGet$koreanText());
        // writeInt takes an int, so categoryId is unboxed here and must be set before the object
        // is parceled.
        parcel.writeInt(realmGet$categoryId());
        // The boolean goes out as byte 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte((byte) (usedFlag ? 1 : 0));
    }

    public static final Creator<Translation> CREATOR = new Creator<Translation>() {
        @Override
        public Translation createFromParcel(Parcel parcel) {
            return new Translation(parcel);
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };

    protected Translation(Parcel parcel) {
        realmSet$originalText(parcel.readString());
        realmSet$koreanText(parcel.readString());
        realmSet$categoryId(parcel.readInt());
        this.usedFlag = parcel.readByte() != 0;
    }

    public Translation() {
    }

    /**
     * Example: originalText "x", koreanText "y" and categoryId 3 give "x - y (3)".
     */
    public String toString() {
        return realmGet$originalText() + " - " + realmGet$koreanText() + " (" + realmGet$categoryId() + ")";
    }

    private Integer id;

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$originalText(String originalText) {
        this.originalText = originalText;
    }

    private Integer languageId;

    @Override
    public Integer realmGet$languageId() {
        return languageId;
    }

    @Override
    public void realmSet$languageId(Integer languageId) {
        this.languageId = languageId;
    }

    @Override
    public void realmSet$koreanText(String koreanText) {
        this.koreanText = koreanText;
    }

    @Override
    public void realmSet$categoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String realmGet$koreanText() {
        return koreanText;
    }

    private Integer usedForTranslation;

    @Override
    public void realmSet$usedForTranslation(Integer usedForTranslation) {
        this.usedForTranslation = usedForTranslation;
    }

    @Override
    public Integer realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public Integer realmGet$usedForTranslation() {
        return usedForTranslation;
    }


    @Override
    public String realmGet$originalText() {
        return originalText;
    }

    /**
     * The English term (originalText); on a category header entry, the category's name.
     */
    public String getTerm() {
        return realmGet$originalText();
    }

    /**
     * Writes originalText, the same value getTerm returns.
     */
    public void setTitle(String title) {
        realmSet$originalText(title);
    }

    /**
     * The Korean term (koreanText).
     */
    public String getTranslatedTerm() {
        return realmGet$koreanText();
    }

    public Integer getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(Integer categoryId) {
        realmSet$categoryId(categoryId);
    }
}
