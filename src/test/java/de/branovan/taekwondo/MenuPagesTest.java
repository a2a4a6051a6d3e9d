/*
 * Drives FragmentMainActivity under Robolectric along two paths: the toolbar's about item, which
 * replaces the style list until back is pressed, and a click on the style list's third row, which
 * opens the dictionary. Each step idles the main looper before the views are checked.
 */
package de.branovan.taekwondo;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.branovan.taekwondo.paid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about page from the menu and the dictionary from the style list.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

	private static void idle() {
		// Runs queued main-looper tasks, including pending fragment transactions, so the asserts
		// see the new screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutOpensFromTheMenuAndBackReturns() {
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		idle();
		// performIdentifierAction returns true only when the menu found and handled the item.
		assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.about_this_app, 0));
		idle();

		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ABOUT_TAG"));
		assertNull(activity.findViewById(R.id.listViewStyle));
		assertEquals("Taekwondo Forms", ((TextView) activity.findViewById(R.id.about_app_name)).getText().toString());
		// The expected text comes from the built package's version name through the about_version
		// format.
		assertEquals("Version 2.8.2", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

		// Back must undo the About step: the tag disappears and the style list returns.
		activity.onBackPressed();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("ABOUT_TAG"));
		assertNotNull(activity.findViewById(R.id.listViewStyle));
	}

	@Test
	public void dictionaryListsTheTermsUnderTheirCategories() {
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.listViewStyle)).performItemClick(null, 2, 0);
		idle();

		assertEquals("Dictionary", activity.getSupportActionBar().getTitle().toString());
		final ListView list = activity.findViewById(R.id.listViewDictionary);
		final ListAdapter adapter = list.getAdapter();
		// There are 22 rows: five headers and 17 terms. From the header positions, Stances has 5
		// terms, Blocks 3, Kicks 4, Punches 2 and Commands 3.
		assertEquals(22, adapter.getCount());
		final String[] headers = { "Stances", "Blocks", "Kicks", "Punches", "Commands" };
		final int[] headerPositions = { 0, 6, 10, 15, 18 };
		for (int i = 0; i < headers.length; i++) {
			// Passing a null convertView forces a fresh inflate, so each row is checked without
			// recycling.
			final View header = adapter.getView(headerPositions[i], null, list);
			assertEquals(headers[i], ((TextView) header.findViewById(R.id.dictionaryTerm)).getText().toString());
			assertEquals(View.GONE, header.findViewById(R.id.dictionaryTranslation).getVisibility());
		}
		// Position 11 is the first term after the Kicks header at position 10.
		final View term = adapter.getView(11, null, list);
		assertEquals("front kick", ((TextView) term.findViewById(R.id.dictionaryTerm)).getText().toString());
		assertEquals("ap chagi", ((TextView) term.findViewById(R.id.dictionaryTranslation)).getText().toString());
	}
}
