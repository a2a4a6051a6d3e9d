/*
 * Opens form 1's detail page in FragmentMainActivity and checks what the page shows and how its
 * toolbar menu entries act on it. openForm builds a fresh activity, picks the first style and then
 * the form at the given list position, idling the main looper after each click so posted fragment
 * work runs. The @Before method marks all three hints as shown, so no overlay covers the lists,
 * and @After puts back the default locale one test changes. Results are read from views,
 * AppPreferences, ACRA's custom data and the application's tracker.
 */
package de.branovan.taekwondo.activity.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.FragmentMainActivity;
import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.paid.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail page of a form and the menu entries that act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

	/**
	 * Captured when the test instance is created, before any test changes the default, so
	 * restoreLocale can put the earlier locale back.
	 */
	private final Locale locale = Locale.getDefault();
	private FragmentMainActivity activity;

	@Before
	public void skipHints() {
		// Without these, a hint overlay could sit over the lists and take the item clicks.
		AppPreferences.setShowcaseShown(RuntimeEnvironment.getApplication(), true);
		AppPreferences.setLoopShowcaseShown(RuntimeEnvironment.getApplication(), true);
		AppPreferences.setPerspectiveShowcaseShown(RuntimeEnvironment.getApplication(), true);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * position is the row in the form list; in these tests row 1 is "Taegeuk Il Jang".
	 */
	private void openForm(final int position) {
		activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.listViewStyle)).performItemClick(null, 0, 0);
		idle();
		((ListView) activity.findViewById(R.id.listViewForm)).performItemClick(null, position, 0);
		idle();
	}

	private Menu menu() {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
	}

	private String text(final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void openedFormShowsItsTabs() {
		openForm(1);

		final ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Taegeuk Il Jang", actionBar.getTitle().toString());
		// The home-as-up display flag must be set for the toolbar to offer a way back to the form
		// list.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals("Taegeuk Il Jang", ACRA.getErrorReporter().getCustomData("Last open form"));

		// The tab titles are the children of sliding_tabs' first child, one TextView per tab.
		final ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals(3, strip.getChildCount());
		assertEquals("Video", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("Diagram", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("Description", ((TextView) strip.getChildAt(2)).getText().toString());

		final ViewPager pager = activity.findViewById(R.id.viewpager);
		strip.getChildAt(1).performClick();
		idle();
		assertEquals(1, pager.getCurrentItem());
		final TaekwondoApplication application = (TaekwondoApplication) activity.getApplication();
		// The tracker's screen name follows the selected page: item 1 gives "MeaningFragment" here
		// and item 2 gives "MotionsFragment" below.
		assertEquals("MeaningFragment", application.getTracker().getScreenName());
		// The detail fragment is found by the tag it is added under.
		final DetailFragment detail = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("DETAIL_TAG");
		assertFalse(detail.isVideoTabSelected());

		strip.getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("MotionsFragment", application.getTracker().getScreenName());

		final List<Map<String, String>> hits = application.getTracker().getSentHits();
		// Looks for one hit with event category form_opened, action wtf_il_jang and label "true";
		// |= keeps a match found earlier in the list.
		boolean formOpened = false;
		for (final Map<String, String> hit : hits) {
			formOpened |= "form_opened".equals(hit.get("&ec")) && "wtf_il_jang".equals(hit.get("&ea")) && "true".equals(hit.get("&el"));
		}
		assertTrue(formOpened);

		// The strip is in the activity's layout; it goes with the page.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sliding_tabs).getVisibility());
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.sliding_tabs).getVisibility());
	}

	@Test
	public void diagramFollowsTheDeviceLanguageWithEnglishAsFallback() {
		// Set before openForm so the page is built with the German texts.
		Locale.setDefault(Locale.GERMANY);
		openForm(1);
		assertTrue(text(R.id.description_text).startsWith("Taegeuk Il Jang steht"));

		// Form 2 has no German description.
		activity.onBackPressed();
		idle();
		((ListView) activity.findViewById(R.id.listViewForm)).performItemClick(null, 2, 0);
		idle();
		// The whole English text is compared, so an empty or partial German text would fail the
		// check.
		assertEquals("Stands for Tae, joy.", text(R.id.description_text));
	}

	@Test
	public void koreanTermsTranslateTheMovesInBothViews() throws Exception {
		openForm(1);
		assertTrue(menu().performIdentifierAction(R.id.menu_korean_terms, 0));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the second entry of the translator list; the stored translator id then reads 1.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, AppPreferences.getTranslatorId(activity));

		final ListView moves = activity.findViewById(R.id.listViewMotions);
		// The translated texts reach activity.motions some time after the dialog closes, so the
		// loop polls for up to 10 seconds, sleeping 20 ms and idling each round; the extra 100 ms
		// wait and idle let the UI updates queued after the change run.
		final long end = System.currentTimeMillis() + 10000;
		while (!"arae makki".equals(activity.motions.get(1).getOriginalText()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		Thread.sleep(100);
		idle();
		assertEquals("arae makki", activity.motions.get(1).getOriginalText());
		assertEquals("ap seogi", activity.motions.get(1).getRomanization());
		// The list's row 1 shows the new text, and the video page shows "junbi seogi" for the move
		// it has open.
		final TextView firstMove = moves.getAdapter().getView(1, null, moves).findViewById(R.id.textViewLeftArmText);
		assertEquals("arae makki", firstMove.getText().toString());
		final TextView shownMove = activity.getDetailController().getView().findViewById(R.id.textViewLeftArmText);
		assertEquals("junbi seogi", shownMove.getText().toString());
	}

	@Test
	public void playbackSpeedIsAtLeastTenPercentAndStored() {
		openForm(1);
		// A one-element array lets the anonymous MediaPlayer hand back the params it gets; the
		// override records them without calling the framework.
		final PlaybackParams[] applied = new PlaybackParams[1];
		final MediaPlayer player = new MediaPlayer() {
			@Override
			public void setPlaybackParams(final PlaybackParams params) {
				applied[0] = params;
			}
		};
		// Firing the prepared listener with this player lets the page apply the speed to it.
		shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);
		idle();

		assertTrue(menu().performIdentifierAction(R.id.menu_set_playback_speed, 0));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final SeekBar seekBar = dialog.findViewById(R.id.level_seek);
		// Progress is the speed in percent, so 100 stands for 1.0.
		assertEquals(100, seekBar.getProgress());
		// Setting 4 reads back 10: the dialog keeps the bar at a 10 percent floor, and the label
		// shows the same value.
		seekBar.setProgress(4);
		assertEquals(10, seekBar.getProgress());
		assertEquals("10%", ((TextView) dialog.findViewById(R.id.level_txt)).getText().toString());
		seekBar.setProgress(150);
		// OK stores progress / 100 (150 gives 1.5), applies it to the player and closes the
		// dialog.
		dialog.findViewById(R.id.level_ok).performClick();

		assertEquals(1.5f, AppPreferences.getPlaybackSpeed(activity), 0.001f);
		assertEquals(1.5f, applied[0].getSpeed(), 0.001f);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuTogglesFollowTheStoredPreferences() {
		openForm(1);
		assertFalse(menu().findItem(R.id.menu_always_show_media_controller).isChecked());

		// performIdentifierAction returns true when the item was handled; each of these flips its
		// stored flag.
		assertTrue(menu().performIdentifierAction(R.id.menu_always_show_media_controller, 0));
		assertTrue(menu().performIdentifierAction(R.id.menu_stop_after_move, 0));
		assertTrue(AppPreferences.isAlwaysShowMediaController(activity));
		assertTrue(AppPreferences.isStopAfterMove(activity));
		assertTrue(activity.getDetailController().mediaController.isShowing());

		// Rebuilding the menu reads both check marks back from the stored preferences.
		activity.invalidateOptionsMenu();
		idle();
		assertTrue(menu().findItem(R.id.menu_always_show_media_controller).isChecked());
		assertTrue(menu().findItem(R.id.menu_stop_after_move).isChecked());

		// Using the same item again turns it off, hides the media controller and unchecks the item
		// without a menu rebuild.
		assertTrue(menu().performIdentifierAction(R.id.menu_always_show_media_controller, 0));
		assertFalse(AppPreferences.isAlwaysShowMediaController(activity));
		assertFalse(activity.getDetailController().mediaController.isShowing());
		assertFalse(menu().findItem(R.id.menu_always_show_media_controller).isChecked());
	}
}
