/*
 * Shows the dictionary list. onCreate reads the translations from the arguments, onCreateView
 * inflates fragment_dictionary, and onViewCreated fills a DictionaryAdapter with them and attaches
 * it to the list view. The lifecycle runs onCreate before onViewCreated, so the field is set
 * before the adapter reads it.
 */
package de.branovan.taekwondo.activity.dictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Translation;

import java.util.ArrayList;

/**
 * Lists the dictionary's terms under pinned category headers. The terms come only from the
 * arguments written by DictionaryFragmentFactory.
 */
public final class DictionaryFragment extends Fragment {

	/**
	 * This key is shared with the factory, which stores the list under it.
	 */
	static final String ARG_TRANSLATIONS = "translations";

	private ArrayList<Translation> translations;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must have been set before creation, as the factory does.
		translations = getArguments().getParcelableArrayList(ARG_TRANSLATIONS);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dictionary, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final DictionaryAdapter adapter = new DictionaryAdapter(getActivity());
		// When no list is present, the adapter stays empty instead of failing.
		if (translations != null) {
			adapter.addAll(translations);
		}
		final ListView listView = (ListView) view.findViewById(R.id.listViewDictionary);
		listView.setAdapter(adapter);
	}
}
