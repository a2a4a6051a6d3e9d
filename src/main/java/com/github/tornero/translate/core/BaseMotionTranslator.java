/*
 * Rewrites a four-element string array by matching each string against every pattern in a map and
 * letting a subclass build the new text from the match groups. The first pass records each match's
 * group 2 span per index in TranslatedParts, which drops overlapping shorter spans. The second
 * pass rewrites the strings with the surviving patterns.
 */
package com.github.tornero.translate.core;

import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.tornero.translate.core.TranslatedParts.TranslatedPart;

/**
 * Translates Strings matching specific Patterns defined in a Map.
 * 
 */
public abstract class BaseMotionTranslator {

	public static final class MotionTranslatorFactory {
		public static final int NO_TRANSLATOR = 0;
		public static final int TEXT_REPLACER_TRANSLATOR = 1;
		public static final int TEXT_APPENDER_TRANSLATOR = 2;

		/**
		 * NO_TRANSLATOR and any unknown code fall through to the default and return null.
		 */
		public static BaseMotionTranslator getMotionTranslator(int type, Map<Pattern, String> translations) {
			switch (type) {
			case TEXT_APPENDER_TRANSLATOR:
				return new MotionTextAppender(translations);
			case TEXT_REPLACER_TRANSLATOR:
				return new MotionTextReplacer(translations);
			default:
				break;
			}
			return null;
		}

	}

	private final Map<Pattern, String> translations;

	/**
	 * Creates a new instance.
	 *
	 * @param translations
	 *            the translations to apply
	 */
	public BaseMotionTranslator(Map<Pattern, String> translations) {
		this.translations = translations;
	}

	public String[] translateStrings(String[] data) {
		// Any array that is not exactly four elements long is rejected with null; the input array
		// itself is changed in place and returned.
		if (data == null || data.length != 4) {
			return null;
		}

		TranslatedParts translatedParts = new TranslatedParts();

		for (Entry<Pattern, String> translation : translations.entrySet()) {

			for (int i = 0; i < 4; i++) {
				if (data[i] == null) {
					continue;
				}
				Matcher matcher = translation.getKey().matcher(data[i]);
				if (matcher.matches()) {
					// Patterns must define at least groups 1 to 3, because subclasses read all
					// three.
					TranslatedPart part = new TranslatedPart(matcher.start(2), matcher.end(2), translation);
					translatedParts.addTranslatedPart(i, part);
				}
			}
		}

		for (int i = 0; i < 4; i++) {
			for (TranslatedPart part : translatedParts.getTranslatedParts(i)) {
				// Matching again runs against the already rewritten string, so a part is silently
				// skipped once an earlier rewrite at this index makes its pattern stop matching.
				Matcher matcher = part.translation.getKey().matcher(data[i]);
				if (matcher.matches()) {
					String result = handleMatch(matcher, part.translation.getValue());
					data[i] = result;
				}
			}
		}

		return data;
	}

	/**
	 * Applies the translation on the original String.
	 *
	 * @param matcher
	 *            the matcher
	 * @param translation
	 *            the translation
	 * @return the translated String
	 */
	protected abstract String handleMatch(Matcher matcher, String translation);

}
