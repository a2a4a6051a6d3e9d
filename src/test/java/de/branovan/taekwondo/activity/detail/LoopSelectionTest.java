/*
 * Checks LoopSelection, the start and end moves that bound a loop, by setting its fields directly
 * and feeding moves to addMarker. move() builds Phrase objects whose values all follow from one
 * number, and the expected ends follow from comparing those numbers. An unset end is the shared
 * LoopSelection.EMPTY object. The last test writes a selection to a Parcel and reads it back
 * through CREATOR.
 */
package de.branovan.taekwondo.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.branovan.taekwondo.pojo.Phrase;

/**
 * The loop marker rules of LoopSelection.addMarker and its parcel round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopSelectionTest {

    /**
     * Every field gets a value made from the number, and only move 4 gets a note, so the parcel
     * test can compare all fields for both a null and a set note.
     */
    private static Phrase move(final int number) {
        final Phrase phrase = new Phrase();
        phrase.setCategoryId(number);
        phrase.setLanguageId(number * 60);
        phrase.setSortOrder(3);
        phrase.setOriginalText("left arm " + number);
        phrase.setKoreanText("right arm " + number);
        phrase.setRomanization("left leg " + number);
        phrase.setPronunciation("right leg " + number);
        phrase.setNote(number == 4 ? "note 4" : null);
        return phrase;
    }

    /**
     * Builds a selection in any state without going through addMarker.
     */
    private static LoopSelection selection(final Phrase start, final Phrase end) {
        final LoopSelection selection = new LoopSelection();
        selection.start = start;
        selection.end = end;
        return selection;
    }

    @Test
    public void firstMarkerSetsBothEndsAndCompletesTheSelection() {
        final LoopSelection selection = new LoopSelection();
        // A new selection is empty and not complete.
        assertTrue(selection.isEmpty());
        assertFalse(selection.isComplete());

        final Phrase five = move(5);
        selection.addMarker(five);

        assertSame(five, selection.start);
        assertSame(five, selection.end);
        // One marker makes start and end the same move, which already counts as a complete loop.
        assertTrue(selection.isComplete());
        assertFalse(selection.isEmpty());
    }

    @Test
    public void secondMarkerWithEndEmptyGoesAfterOrBeforeTheStart() {
        final Phrase five = move(5), eight = move(8), two = move(2);
        // A start with an EMPTY end is neither empty nor complete.
        final LoopSelection after = selection(five, LoopSelection.EMPTY);
        assertFalse(after.isComplete());
        assertFalse(after.isEmpty());
        after.addMarker(eight);
        assertSame(five, after.start);
        assertSame(eight, after.end);
        assertTrue(after.isComplete());

        final LoopSelection before = selection(five, LoopSelection.EMPTY);
        // A marker below the start becomes the start and the old start becomes the end: 2 against
        // 5 gives 2 to 5.
        before.addMarker(two);
        assertSame(two, before.start);
        assertSame(five, before.end);
    }

    @Test
    public void tapOnEitherBoundaryClearsTheSelection() {
        final LoopSelection onStart = selection(move(3), move(9));
        // A new move(3), not the stored object, still clears the selection, so addMarker
        // recognises a boundary by its contents rather than by reference.
        onStart.addMarker(move(3));
        assertSame(LoopSelection.EMPTY, onStart.start);
        assertSame(LoopSelection.EMPTY, onStart.end);
        assertTrue(onStart.isEmpty());
        assertFalse(onStart.isComplete());

        final LoopSelection onEnd = selection(move(3), move(9));
        onEnd.addMarker(move(9));
        assertTrue(onEnd.isEmpty());
    }

    @Test
    public void tapOutsideTheRangeMovesThatEnd() {
        final Phrase three = move(3), nine = move(9), one = move(1), end = move(99);
        final LoopSelection below = selection(three, nine);
        // Against 3 to 9, 1 lies below the range and replaces the start.
        below.addMarker(one);
        assertSame(one, below.start);
        assertSame(nine, below.end);

        final LoopSelection above = selection(three, nine);
        // 99 lies above 9 and replaces the end.
        above.addMarker(end);
        assertSame(three, above.start);
        assertSame(end, above.end);
    }

    @Test
    public void tapInsideMovesTheNearerEndAndATieMovesTheStart() {
        final Phrase two = move(2), ten = move(10), four = move(4), eight = move(8), six = move(6);
        final LoopSelection nearStart = selection(two, ten);
        // Inside 2 to 10: 4 is 2 from the start and 6 from the end, so the start moves; 8 is 6 and
        // 2 away, so the end moves; 6 is 4 from both, and the tie moves the start.
        nearStart.addMarker(four);
        assertSame(four, nearStart.start);
        assertSame(ten, nearStart.end);

        final LoopSelection nearEnd = selection(two, ten);
        nearEnd.addMarker(eight);
        assertSame(two, nearEnd.start);
        assertSame(eight, nearEnd.end);

        final LoopSelection tie = selection(two, ten);
        tie.addMarker(six);
        assertSame(six, tie.start);
        assertSame(ten, tie.end);
    }

    @Test
    public void parcelRoundTripKeepsTheBoundariesAndRestoresEmpty() {
        final LoopSelection set = roundTrip(selection(move(4), move(99)));
        // After the round trip the start is a new Phrase, not the EMPTY object, and fields()
        // compares all of its values.
        assertNotSame(LoopSelection.EMPTY, set.start);
        assertEquals(fields(move(4)), fields(set.start));
        assertEquals(fields(move(99)), fields(set.end));
        assertTrue(set.isComplete());

        final LoopSelection empty = roundTrip(new LoopSelection());
        // An empty selection comes back with both ends the same EMPTY instance, so identity checks
        // against EMPTY still hold after parcelling.
        assertSame(LoopSelection.EMPTY, empty.start);
        assertSame(LoopSelection.EMPTY, empty.end);
        assertTrue(empty.isEmpty());
    }

    private static LoopSelection roundTrip(final LoopSelection selection) {
        final Parcel parcel = Parcel.obtain();
        try {
            selection.writeToParcel(parcel, 0);
            // Rewinds so CREATOR reads from the first byte written; the finally block recycles the
            // parcel even when reading throws.
            parcel.setDataPosition(0);
            return LoopSelection.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Joins every field, a null written as "null", so two moves match only if all their values do.
     */
    private static String fields(final Phrase p) {
        return p.getCategoryId() + "|" + p.getLanguageId() + "|" + p.getSortOrder() + "|" + p.getOriginalText() + "|"
                + p.getKoreanText() + "|" + p.getRomanization() + "|" + p.getPronunciation() + "|" + p.getNote();
    }
}
