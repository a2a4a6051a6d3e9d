package de.branovan.taekwondo.activity.dictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.branovan.taekwondo.pojo.Translation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates the dictionary page.
 */
public final class DictionaryFragmentFactory {

	private DictionaryFragmentFactory() {
	}

	/**
	 * @param categoryNames category id to name; the header rows already carry their category's
	 *                      name as their term
	 * @param translations  the terms in category order, each category led by a header row
	 *                      (usedFlag set)
	 * @return the dictionary fragment showing the translations
	 */
	public static Fragment create(final HashMap<Integer, String> categoryNames, final ArrayList<Translation> translations) {
		final DictionaryFragment fragment = new DictionaryFragment();
		final Bundle args = new Bundle(1);
		args.putParcelableArrayList(DictionaryFragment.ARG_TRANSLATIONS, translations);
		fragment.setArguments(args);
		return fragment;
	}
}
