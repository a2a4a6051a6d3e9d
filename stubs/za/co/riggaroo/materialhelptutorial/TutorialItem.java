/*
 * Stand-in for za.co.riggaroo.materialhelptutorial.TutorialItem of the material help tutorial
 * library (not served here): one slide of a tutorial.
 */
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tutorial slide: title, text, background colour resource and image resource. Passed to
 * MaterialTutorialActivity in the "tutorial_items" extra.
 */
public class TutorialItem implements Parcelable {

    private final String titleText;
    private final String subTitleText;
    private final int backgroundColor;
    private final int foregroundImageRes;

    /**
     * @param titleText          the slide's title, may be empty
     * @param subTitleText       the slide's text
     * @param backgroundColor    a colour resource id for the slide's background
     * @param foregroundImageRes a drawable resource id shown on the slide
     */
    public TutorialItem(final String titleText, final String subTitleText, final int backgroundColor,
                        final int foregroundImageRes) {
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.backgroundColor = backgroundColor;
        this.foregroundImageRes = foregroundImageRes;
    }

    protected TutorialItem(final Parcel in) {
        titleText = in.readString();
        subTitleText = in.readString();
        backgroundColor = in.readInt();
        foregroundImageRes = in.readInt();
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    /**
     * @return the colour resource id of the background
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return the drawable resource id of the image
     */
    public int getForegroundImageRes() {
        return foregroundImageRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(titleText);
        dest.writeString(subTitleText);
        dest.writeInt(backgroundColor);
        dest.writeInt(foregroundImageRes);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(final Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(final int size) {
            return new TutorialItem[size];
        }
    };
}
