package com.github.tornero.translate.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates Strings which are matching specific patterns. The original English
 * Strings are replaced by the translations.
 * 
 */
public final class MotionTextReplacer extends BaseMotionTranslator {

	/**
	 * Creates a new instance.
	 *
	 * @param translations
	 *            the translations to apply
	 */
	public MotionTextReplacer(Map<Pattern, String> translations) {
		super(translations);
	}

	/**
	 * Drops group 2 and puts the translation in its place; groups "a ", "b", "." with "x" give "a
	 * x.".
	 */
	@Override
	protected String handleMatch(Matcher matcher, String translation) {
		return matcher.group(1) + translation + matcher.group(3);
	}

}
