/*
 * Launches FragmentMainActivity under Robolectric and checks the first screen: the toolbar and
 * action bar titles and the three style rows with their texts and icons. It also checks what
 * startup sets up: crash reporting, a monthly remote notice check, and the style screen reported
 * to analytics.
 */
package de.branovan.taekwondo;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tornero.androidremotenotifications.RemoteNotifications;
import com.github.tornero.androidremotenotifications.model.UpdatePolicy;

import de.branovan.taekwondo.paid.R;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the update notice check and analytics: the app as its launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startShowsTheStylesUnderTheToolbar() {
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		// Runs the main looper's queued tasks, so posted work such as layout and fragment commits
		// is done before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		final Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals("Styles", toolbar.getTitle().toString());
		assertEquals("Styles", activity.getSupportActionBar().getTitle().toString());

		final ListView styles = activity.findViewById(R.id.listViewStyle);
		final String[] names = { "WTF", "ITF", "Dictionary" };
		final int[] icons = { R.drawable.wtf, R.drawable.itf, R.drawable.ic_launcher };
		// getChildCount counts only laid-out rows, so this equals the adapter size only because
		// all three rows fit on the screen.
		assertEquals(3, styles.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) styles.getChildAt(i).findViewById(R.id.styleText)).getText().toString());
			final ImageView icon = styles.getChildAt(i).findViewById(R.id.styleIcon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		assertTrue(ACRA.isInitialised());
		// Only checks that crash reports go over HTTPS, not which endpoint receives them.
		assertTrue(ACRA.getConfig().formUri().startsWith("https://"));
		assertSame(UpdatePolicy.MONTHLY, RemoteNotifications.getLastPolicy());
		assertEquals("StyleFragment", ((TaekwondoApplication) activity.getApplication()).getTracker().getScreenName());
	}
}
