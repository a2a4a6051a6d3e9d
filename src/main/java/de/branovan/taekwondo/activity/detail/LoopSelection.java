/*
 * Keeps a start and an end phrase that bound a range ordered by category id, and carries the pair
 * through Android parcels. addMarker sets, moves or clears the boundaries by comparing the new
 * phrase's id with the current ones. EMPTY is a shared marker compared by reference, so isEmpty
 * and isComplete test identity, not content. writeToParcel flattens both boundaries field by
 * field, and the parcel constructor reads them back in the same order, mapping id -1 back to
 * EMPTY.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Parcel;
import android.os.Parcelable;
import de.branovan.taekwondo.pojo.Phrase;

public final class LoopSelection implements Parcelable {

    // Marker for an unset start or end, recognised by identity
    public static final Phrase EMPTY = new Phrase();

    static {
        // Category id -1 is what the parcel constructor maps back to EMPTY, so real phrases must
        // never carry that id. writeToParcel unboxes the other ids too, so EMPTY carries them.
        EMPTY.setCategoryId(-1);
        EMPTY.setLanguageId(-1);
        EMPTY.setSortOrder(-1);
    }

    /**
     * Both boundaries start as EMPTY, so a new selection reports isEmpty true and isComplete
     * false.
     */
    Phrase start = EMPTY;
    Phrase end = EMPTY;

    public LoopSelection () {
    }

    /**
     * Sets a loop boundary: the first marker sets both ends, a marker on an
     * existing boundary clears the selection, otherwise the nearer boundary moves.
     */
    public void addMarker (Phrase phrase) {
        // Category id is the only ordering key; after each branch below, start's id is never
        // greater than end's.
        int ID = phrase.getCategoryId();
        if (start == EMPTY) {
            start = phrase;
            end = phrase;
        } else if (end == EMPTY) {
            // With only a start set, a larger id becomes the end; an equal or smaller one takes
            // the start and pushes the old start to the end.
            if (ID > start.getCategoryId()) {
                end = phrase;
            } else {
                end = start;
                start = phrase;
            }
        } else if (start.getCategoryId() == ID || end.getCategoryId() == ID) {
            start = end = EMPTY;
        } else if (ID < start.getCategoryId()) {
            start = phrase;
        } else if (ID > end.getCategoryId()) {
            end = phrase;
        } else {
            // Inside the range the nearer boundary moves: with start 2 and end 10, id 5 gives
            // deltas 3 and 5, so start becomes 5; id 6 ties at 4 and 4 and also moves start.
            int deltaStart = ID - start.getCategoryId();
            int deltaEnd = end.getCategoryId() - ID;
            if (deltaStart <= deltaEnd) {
                start = phrase;
            } else {
                end = phrase;
            }
        }
    }

    public boolean isComplete () {
        return start != EMPTY && end != EMPTY;
    }

    public boolean isEmpty () {
        return start == EMPTY && end == EMPTY;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        // The write order of three ints then five strings, start before end, must match the reads
        // in the parcel constructor exactly.
        parcel.writeInt(start.getCategoryId());
        parcel.writeInt(start.getLanguageId());
        parcel.writeInt(start.getSortOrder());
        parcel.writeString(start.getOriginalText());
        parcel.writeString(start.getKoreanText());
        parcel.writeString(start.getRomanization());
        parcel.writeString(start.getPronunciation());
        parcel.writeString(start.getNote());
        parcel.writeInt(end.getCategoryId());
        parcel.writeInt(end.getLanguageId());
        parcel.writeInt(end.getSortOrder());
        parcel.writeString(end.getOriginalText());
        parcel.writeString(end.getKoreanText());
        parcel.writeString(end.getRomanization());
        parcel.writeString(end.getPronunciation());
        parcel.writeString(end.getNote());
    }

    protected LoopSelection(Parcel parcel) {
        start = new Phrase();
        start.setCategoryId(parcel.readInt());
        start.setLanguageId(parcel.readInt());
        start.setSortOrder(parcel.readInt());
        start.setOriginalText(parcel.readString());
        start.setKoreanText(parcel.readString());
        start.setRomanization(parcel.readString());
        start.setPronunciation(parcel.readString());
        start.setNote(parcel.readString());
        end = new Phrase();
        end.setCategoryId(parcel.readInt());
        end.setLanguageId(parcel.readInt());
        end.setSortOrder(parcel.readInt());
        end.setOriginalText(parcel.readString());
        end.setKoreanText(parcel.readString());
        end.setRomanization(parcel.readString());
        end.setPronunciation(parcel.readString());
        end.setNote(parcel.readString());
        // Restore the identity-compared marker for unset boundaries
        if (start.getCategoryId() == -1) {
            start = EMPTY;
        }
        if (end.getCategoryId() == -1) {
            end = EMPTY;
        }
    }

    /**
     * Android uses this to rebuild a selection from a parcel through the protected constructor.
     */
    public static final Creator<LoopSelection> CREATOR = new Creator<LoopSelection>() {
        @Override public LoopSelection createFromParcel(Parcel in) {
            return new LoopSelection(in);
        }

        @Override public LoopSelection[] newArray(int size) {
            return new LoopSelection[size];
        }
    };
}
