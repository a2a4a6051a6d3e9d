/*
 * Tests the translators the factory returns, using term patterns that match an English term only
 * at word boundaries, ignoring case, and map it to its Korean translation. The type code picks a
 * replacer, an appender or none. translateStrings takes exactly four entries and passes null
 * entries through. The overlap cases fix how competing terms resolve, because the LinkedHashMap's
 * insertion order decides which pattern is tried first.
 */
package com.github.tornero.translate.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;

import com.github.tornero.translate.core.BaseMotionTranslator.MotionTranslatorFactory;

/**
 * The translators as the app uses them: made by the factory, with the term patterns built the way
 * BaseFragmentActivity.getTermPatterns builds them.
 */
public class MotionTranslatorTest {

    /** The terms in the given order; a LinkedHashMap fixes the order in which they are tried. */
    private static Map<Pattern, String> terms(final String... termAndTranslation) {
        final Map<Pattern, String> patterns = new LinkedHashMap<>();
        for (int i = 0; i < termAndTranslation.length; i += 2) {
            // Group 2 is the term. Groups 1 and 3 require it to begin at the start of the text or
            // after whitespace, and to end at the end of the text or before whitespace, so "kick"
            // does not match inside "kicks". Arguments come in term and translation pairs, and an
            // odd count overruns the array.
            patterns.put(Pattern.compile("(^|.*\\s)(" + termAndTranslation[i].trim() + ")($|\\s.*)",
                    Pattern.CASE_INSENSITIVE), termAndTranslation[i + 1].trim());
        }
        return patterns;
    }

    private static String[] translate(final int type, final Map<Pattern, String> patterns, final String... texts) {
        // The result is whatever translateStrings gives, including null for input it rejects.
        return MotionTranslatorFactory.getMotionTranslator(type, patterns).translateStrings(texts);
    }

    @Test
    public void factoryGivesReplacerAppenderOrNothing() {
        final Map<Pattern, String> patterns = terms("low block", "arae makki");
        assertTrue(MotionTranslatorFactory.getMotionTranslator(
                MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR, patterns) instanceof MotionTextReplacer);
        assertTrue(MotionTranslatorFactory.getMotionTranslator(
                MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR, patterns) instanceof MotionTextAppender);
        assertNull(MotionTranslatorFactory.getMotionTranslator(MotionTranslatorFactory.NO_TRANSLATOR, patterns));
        // An unlisted type code, here 3, also gives null rather than an exception.
        assertNull(MotionTranslatorFactory.getMotionTranslator(3, patterns));
    }

    @Test
    public void replacerReplacesTheTermsInEachEntryAndSkipsNulls() {
        final Map<Pattern, String> patterns = terms("low block", "arae makki", "walking stance", "ap seogi");
        // Because case is ignored, "Low Block" becomes the lowercase translation. "turn left"
        // contains no term and comes back unchanged.
        assertArrayEquals(new String[] { "arae makki", null, "step into ap seogi slowly", "turn left" },
                translate(MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR, patterns,
                        "Low Block", null, "step into walking stance slowly", "turn left"));
    }

    @Test
    public void appenderAppendsTheTermsInParentheses() {
        final Map<Pattern, String> patterns = terms("low block", "arae makki", "walking stance", "ap seogi");
        // The appender keeps the English term, puts the translation in parentheses right after it,
        // and leaves the rest of the sentence as it was.
        assertArrayEquals(new String[] { "low block (arae makki)", "fist at hip", "step into walking stance (ap seogi) then stay", null },
                translate(MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR, patterns,
                        "low block", "fist at hip", "step into walking stance then stay", null));
    }

    @Test
    public void overlappingTermsKeepTheLongerWhicheverComesFirst() {
        // Every call passes four texts because the translators reject any other count; the
        // trailing "x" entries only fill the array.
        final int replacer = MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR;
        // The shorter term stored first is replaced by the longer one ...
        assertArrayEquals(new String[] { "ap chagi", "ap chagi then ap seogi", "x", "x" },
                translate(replacer, terms("kick", "chagi", "front kick", "ap chagi", "walking stance", "ap seogi"),
                        "front kick", "front kick then walking stance", "x", "x"));
        // ... and the longer term stored first keeps out the shorter one.
        assertArrayEquals(new String[] { "front kick (ap chagi)", "x", "x", "x" },
                translate(MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR,
                        terms("front kick", "ap chagi", "kick", "chagi"), "front kick", "x", "x", "x"));
    }

    @Test
    public void shorterTermElsewhereInTheTextIsStillTranslated() {
        // The app's pattern finds the last "kick", which lies outside "front kick": both are kept.
        for (final Map<Pattern, String> patterns : new Map[] {
                terms("kick", "chagi", "front kick", "ap chagi"), terms("front kick", "ap chagi", "kick", "chagi") }) {
            // In "front kick then low kick", the second "kick" follows "low", so it is a separate
            // match. The loop shows this holds for both storage orders.
            assertArrayEquals(new String[] { "ap chagi then low chagi", "x", "x", "x" },
                    translate(MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR, patterns,
                            "front kick then low kick", "x", "x", "x"));
            assertArrayEquals(new String[] { "front kick (ap chagi) then low kick (chagi)", "x", "x", "x" },
                    translate(MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR, patterns,
                            "front kick then low kick", "x", "x", "x"));
        }
    }

    @Test
    public void inputOtherThanFourEntriesGivesNull() {
        final BaseMotionTranslator translator = MotionTranslatorFactory.getMotionTranslator(
                MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR, terms("low block", "arae makki"));
        // Three entries and five entries both give null, so callers must supply exactly four.
        assertNull(translator.translateStrings(new String[] { "low block", "a", "b" }));
        assertNull(translator.translateStrings(new String[] { "low block", "a", "b", "c", "d" }));
        // A null array is handled like a wrong count: it returns null instead of throwing.
        assertNull(translator.translateStrings(null));
    }
}
