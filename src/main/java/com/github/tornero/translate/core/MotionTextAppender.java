package com.github.tornero.translate.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates Strings which are matching specific patterns. The translations are
 * appended to the original English Strings in parentheses.
 * 
 */
public final class MotionTextAppender extends BaseMotionTranslator {

	/**
	 * Creates a new instance.
	 *
	 * @param translations
	 *            the translations to apply
	 */
	public MotionTextAppender(Map<Pattern, String> translations) {
		super(translations);
	}

	/**
	 * Keeps group 2 and appends the translation in parentheses; groups "a ", "b", "." with "x"
	 * give "a b (x).".
	 */
	@Override
	protected String handleMatch(Matcher matcher, String translation) {
		return matcher.group(1) + matcher.group(2) + " (" + translation + ")" + matcher.group(3);
	}

}
