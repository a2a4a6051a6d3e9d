/*
 * Checks MotionNumberFormatter.formatMotionNumber for moves that carry only a category id, and
 * that a null context or a null phrase gives null rather than an exception.
 */
package de.branovan.taekwondo.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.branovan.taekwondo.pojo.Phrase;

/**
 * The move number shown in the description: Beginning / End for moves 0 / 99, the number otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionNumberFormatterTest {

    /**
     * Only the category id is set, the one value these cases vary.
     */
    private static Phrase move(final int number) {
        final Phrase phrase = new Phrase();
        phrase.setCategoryId(number);
        return phrase;
    }

    @Test
    public void beginningAndEndAreNamedOtherMovesNumbered() {
        final Context context = RuntimeEnvironment.getApplication();
        // Ids 0 and 99 get the names "Beginning" and "End"; any other id comes back as its digits,
        // so 7 gives "7".
        assertEquals("Beginning", MotionNumberFormatter.formatMotionNumber(context, move(0)));
        assertEquals("End", MotionNumberFormatter.formatMotionNumber(context, move(99)));
        assertEquals("7", MotionNumberFormatter.formatMotionNumber(context, move(7)));
    }

    @Test
    public void missingContextOrPhraseGivesNull() {
        assertNull(MotionNumberFormatter.formatMotionNumber(null, move(7)));
        assertNull(MotionNumberFormatter.formatMotionNumber(RuntimeEnvironment.getApplication(), null));
    }
}
