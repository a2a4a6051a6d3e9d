/*
 * Robolectric tests that open a style from the start screen's list and check the form list that
 * replaces it. openStyle builds the activity, taps a style row and idles the main looper, so each
 * test sets its preferences before that call. The tests check the adapter's header and form rows,
 * the row icons, the action bar and back navigation. The hint test leaves the hint preference
 * unset, so a showcase appears and keeps the list disabled until the back key dismisses it.
 */
package de.branovan.taekwondo.activity.form;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.FragmentMainActivity;
import de.branovan.taekwondo.Showcases;
import de.branovan.taekwondo.paid.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A style's form list and its first-time hint.
 */
@RunWith(RobolectricTestRunner.class)
public class FormListTest {

	/**
	 * Taps the style row at the given position, with a null view and id 0, on a fully set-up
	 * activity.
	 */
	private FragmentMainActivity openStyle(final int position) {
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		final ListView styles = activity.findViewById(R.id.listViewStyle);
		styles.performItemClick(null, position, 0);
		// Runs what the click posted to the main looper, so the form list can be found as soon as
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void wtfListsItsFormsInOrderUnderThreeHeaders() {
		// With the hint marked as shown, no showcase disables the list; the video flag makes
		// "wtf_sam_jang" count as downloaded.
		AppPreferences.setShowcaseShown(RuntimeEnvironment.getApplication(), true);
		AppPreferences.setVideoAvailable(RuntimeEnvironment.getApplication(), "wtf_sam_jang");
		final FragmentMainActivity activity = openStyle(0);

		final ListView list = activity.findViewById(R.id.listViewForm);
		// 28 rows means three headers plus 25 forms: a header at 0, forms 1–8, a header at 9,
		// forms 10–17, a header at 18 and forms 19–27.
		assertEquals(28, list.getCount());
		final FormAdapter adapter = (FormAdapter) list.getAdapter();
		// getView needs a parent to inflate into, and the list itself serves as that parent.
		final ViewGroup parent = list;
		assertEquals("Taegeuk forms", text(adapter.getView(0, null, parent), android.R.id.text1));
		assertEquals("Palgwae forms", text(adapter.getView(9, null, parent), android.R.id.text1));
		assertEquals("Black belt forms", text(adapter.getView(18, null, parent), android.R.id.text1));
		// Header rows use the pinned view type and form rows do not.
		assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(18)));
		assertFalse(adapter.isItemViewTypePinned(adapter.getItemViewType(1)));

		final View first = adapter.getView(1, null, parent);
		assertEquals("1. Taegeuk Il Jang", text(first, android.R.id.text1));
		assertEquals("18 moves", text(first, android.R.id.text2));
		assertEquals("8. Taegeuk Pal Jang", text(adapter.getView(8, null, parent), android.R.id.text1));
		assertEquals("1. Palgwae Il Jang", text(adapter.getView(10, null, parent), android.R.id.text1));
		assertEquals("Koryo", adapter.getItem(19).getTitle());
		// Form 1 is bundled, form 3 downloaded, form 2 neither.
		assertEquals(R.drawable.sidekick, iconOf(adapter.getView(1, null, parent)));
		assertEquals(R.drawable.sidekick_fade, iconOf(adapter.getView(2, null, parent)));
		assertEquals(R.drawable.sidekick, iconOf(adapter.getView(3, null, parent)));

		final ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("WTF", actionBar.getTitle().toString());
		// Checks that the up arrow is enabled while the form list shows.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Back pops the form list, and the idle applies the change before the style list and its
		// title are checked.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(R.id.listViewForm));
		assertNotNull(activity.findViewById(R.id.listViewStyle));
		assertEquals("Styles", actionBar.getTitle().toString());
	}

	/**
	 * Sends a down event and then an up event, as a key press does; idleFor also runs tasks
	 * delayed by up to one second.
	 */
	private static void back(final FragmentMainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Returns the resource id the icon's drawable was created from, so it can be compared with
	 * R.drawable values.
	 */
	private static int iconOf(final View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void itfHasNoHeaders() {
		AppPreferences.setShowcaseShown(RuntimeEnvironment.getApplication(), true);
		// Position 1 of the style list is ITF.
		final ListView list = openStyle(1).findViewById(R.id.listViewForm);

		assertEquals(5, list.getCount());
		// ITF has no headers, so position 0 is already a form row.
		assertEquals("1. Chon-Ji", text(list.getAdapter().getView(0, null, list), android.R.id.text1));
	}

	@Test
	public void hintKeepsTheListDisabledUntilItIsDismissed() {
		// The hint preference is still unset here, so opening the list shows the hint.
		final FragmentMainActivity activity = openStyle(0);
		final ListView list = activity.findViewById(R.id.listViewForm);
		final List<ShowcaseView> showing = Showcases.showing(activity);

		assertEquals(1, showing.size());
		assertFalse(list.isEnabled());

		// The device's back key hides the hint and leaves the list open; then it closes the list.
		back(activity);
		assertTrue(Showcases.showing(activity).isEmpty());
		assertTrue(list.isEnabled());
		// Dismissing the hint stores the preference, so opening the list again shows no hint.
		assertTrue(AppPreferences.isShowcaseShown(activity));
		assertNotNull(activity.findViewById(R.id.listViewForm));

		// With no hint showing, the second back press closes the form list.
		back(activity);
		assertNull(activity.findViewById(R.id.listViewForm));
		((ListView) activity.findViewById(R.id.listViewStyle)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Showcases.showing(activity).isEmpty());
	}
}
