/*
 * Collects, for each array index, the matched spans found by the translator, keeping at most one
 * of two spans that the containment test links, chosen by length. Reads return a read-only view.
 */
package com.github.tornero.translate.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/**
 *
 * The translated parts of the original English strings.
 */
public final class TranslatedParts {

	public static final class TranslatedPart {
		private final int start;
		private final int end;
		public Entry<Pattern, String> translation;

		public TranslatedPart(int start, int end, Entry<Pattern, String> translation) {
			this.start = start;
			this.end = end;
			this.translation = translation;
		}

		public int getLength() {
			return end - start;
		}

		/**
		 * Example: an existing span of 5 to 10 against a part of 0 to 3 gives false, since 0 >= 5
		 * and 3 > 5 both fail.
		 */
		public boolean contains(TranslatedPart part) {
			return ((part.start >= start) || (part.end > start)) && ((part.start < end) || (part.end <= end));
		}

		@Override
		public String toString() {
			return "TranslatedPart [" + translation + "]";
		}

	}

	/**
	 * Keyed by array index; an index with no match has no entry.
	 */
	private final Map<Integer, List<TranslatedPart>> translatedParts = new HashMap<>();

	public TranslatedParts() {
	}

	public void addTranslatedPart(int i, TranslatedPart part) {
		List<TranslatedPart> list = translatedParts.get(i);
		// Sometimes multiple translations apply for the same space on the
		// original English text. Only the longer translation remains.
		if (list == null) {
			list = new ArrayList<>();
			list.add(part);
			translatedParts.put(i, list);

		} else {
			boolean add = true;
			// Only the first existing span that contains the new one is compared. A strictly
			// longer new span replaces it and is appended at the end. An equal or shorter one is
			// discarded.
			for (Iterator<TranslatedPart> iterator = translatedParts.get(i).iterator(); iterator.hasNext();) {
				TranslatedPart existing = iterator.next();
				if (existing.contains(part)) {
					if (existing.getLength() < part.getLength()) {
						iterator.remove();
					} else {
						add = false;
					}
					break;
				}
			}
			if (add) {
				translatedParts.get(i).add(part);
			}
		}
	}

	public List<TranslatedPart> getTranslatedParts(int index) {
		List<TranslatedPart> list = translatedParts.get(index);
		// A missing index yields an empty list, so callers can loop without a null check.
		if (list == null) {
			list = new ArrayList<>();
		}
		return Collections.unmodifiableList(list);
	}

}
