/*
 * Lists three fixed entries, two styles and the dictionary, each a Word with an index and a label.
 * onViewCreated builds that list before calling createAdapter, which reads it and which subclasses
 * may override. A tap at position 2 opens the dictionary; any other position passes the chosen
 * Word to the activity's showForms. The home action is consumed without doing anything.
 */
package de.branovan.taekwondo.activity.style;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.branovan.taekwondo.Labeled;
import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.analytics.Analytics;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Word;

import java.util.ArrayList;
import java.util.List;

public class StyleFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Order here equals list position, which onItemClick relies on when it indexes into this list.
	 */
	protected List<Word> styles;
	private ArrayAdapter<Labeled> adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_style, container, false);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_style);

		// Must be filled before createAdapter runs, since the adapter copies these items in.
		styles = new ArrayList<Word>();
		styles.add(new Word(1, "WTF"));
		styles.add(new Word(2, "ITF"));
		styles.add(new Word(3, getString(R.string.dictionary_fragment_title)));

		final ListView listView = (ListView) getView().findViewById(R.id.listViewStyle);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_style);
		Analytics.trackScreen(getActivity(), "StyleFragment");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Returning true consumes the up press, so no other handler acts on it.
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	protected ArrayAdapter<Labeled> createAdapter() {
		final StyleAdapter adapter = new StyleAdapter(getActivity());
		// Word entries go into an adapter of Labeled, so Word must be a Labeled.
		adapter.addAll(styles);
		return adapter;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The third entry opens the dictionary instead of a style
		if (position == 2) {
			((BaseFragmentActivity) getActivity()).showDictionary(-1);
		} else {
			((BaseFragmentActivity) getActivity()).showForms(styles.get(position));
		}
	}
}
