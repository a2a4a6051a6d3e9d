/*
 * Shows the forms of one style as a clickable list loaded from Realm. newInstance packs the style
 * id and name into arguments that onCreate reads back. onCreateView opens a Realm that
 * onDestroyView closes. onViewCreated loads lessons whose score equals the style id, copies them
 * out of Realm, adds three section headers for style 1 and hands the list to FormAdapter. Taps on
 * lesson rows go to the activity's openForm. On first use a showcase overlay appears, and the list
 * stays disabled until the overlay is hidden.
 */
package de.branovan.taekwondo.activity.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.analytics.Analytics;
import de.branovan.taekwondo.callbacks.StateListenerAdapter;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Lesson;
import de.branovan.taekwondo.util.Closeables;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public final class FormFragment extends Fragment {

	private Realm realm;
	/**
	 * Boxed, so checks like styleId == 1 unbox it. It is set in onCreate, before any view code
	 * runs.
	 */
	private Integer styleId;
	private String styleName;
	private ListView listView;

	public static FormFragment newInstance(final int styleId, final String styleName) {
		final FormFragment fragment = new FormFragment();
		// These keys must match the ones read in onCreate.
		final Bundle args = new Bundle(2);
		args.putInt("STYLE_ID", styleId);
		args.putString("styleName", styleName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		styleId = this.getArguments().getInt("STYLE_ID");
		styleName = this.getArguments().getString("styleName");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_form, container, false);
		realm = Realm.getDefaultInstance();
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TaekwondoApplication application = ((TaekwondoApplication) getActivity().getApplication());
		final RealmResults<Lesson> query = realm.where(Lesson.class).equalTo("score", styleId).findAll()
				.sort("level").sort("position");
		// copyFromRealm yields unmanaged objects, so the list stays usable after the Realm is
		// closed in onDestroyView and headers can be inserted into it.
		final List<Lesson> lessons = realm.copyFromRealm(query);
		if (styleId == 1) {
			// Section headers are marked with id -1
			final Lesson taegeuk = new Lesson();
			taegeuk.setId(-1);
			taegeuk.setTitle(getActivity().getString(R.string.wtf_section_header_taegeuk_forms));
			lessons.add(0, taegeuk);
			final Lesson palgwae = new Lesson();
			palgwae.setTitle(getActivity().getString(R.string.wtf_section_header_palgwae_forms));
			palgwae.setId(-1);
			lessons.add(9, palgwae);
			final Lesson blackBelt = new Lesson();
			blackBelt.setTitle(getActivity().getString(R.string.wtf_section_header_black_belt_forms));
			blackBelt.setId(-1);
			lessons.add(18, blackBelt);
		}
		FormAdapter adapter = new FormAdapter(getActivity());
		adapter.addAll(lessons);
		listView = (ListView) view.findViewById(R.id.listViewForm);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For style 1, positions 0, 9 and 18 are the headers; for other styles every row
				// is a lesson. lessons.get(position) works because the adapter holds this same
				// list in the same order.
				if (styleId != 1 || (position != 0 && position != 9 && position != 18)) {
					((BaseFragmentActivity) getActivity()).openForm(lessons.get(position));
				}
			}
		});

		if (!AppPreferences.isShowcaseShown(application)) {
			showShowcase();
		}
	}

	private void showShowcase() {
		final ShowcaseView showcase = new ShowcaseView.Builder(getActivity()).setTarget(new PointTarget(20, 300))
				.setContentTitle(R.string.showcase_download_title).setContentText(R.string.showcase_download).build();
		showcase.setOnShowcaseEventListener(new StateListenerAdapter() {
			@Override
			public void onShowcaseViewDidHide(final ShowcaseView showcaseView) {
				// Storing the flag when the overlay hides keeps it from showing again on later
				// visits.
				AppPreferences.setShowcaseShown(getActivity(), true);
				listView.setEnabled(true);
			}
		});

		// The root view must be focusable and focused to receive key events, so Back closes the
		// overlay instead of leaving the screen.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && showcase.isShown()) {
					showcase.hide();
					handled = true;
				}

				return handled;
			}
		});

		// Taps on the list stay blocked until the hide callback re-enables it.
		listView.setEnabled(false);
		showcase.show();
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		// The menu may not contain this item, hence the null check.
		final MenuItem item = menu.findItem(R.id.menu_delete_video);
		if (item != null) {
			item.setVisible(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(styleName);
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Analytics.trackScreen(getActivity(), "FormFragment");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with getDefaultInstance in onCreateView.
		Closeables.closeQuietly(realm);
	}
}
