/*
 * Covers the Description tab of form 1 and the loop made by tapping moves there. open() builds the
 * activity, sets the hint flags, picks the first style and form 1, then fires the video's prepared
 * listener with a 40000 ms duration. All waiting goes through idle, which moves the main looper's
 * clock on by the given time. The tests act through the tab strip, the motions list, the video
 * page from the detail controller and the back key.
 */
package de.branovan.taekwondo.activity.detail;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.Showcases;
import de.branovan.taekwondo.FragmentMainActivity;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.view.ObservableVideoView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The description tab and the loop on form 1, opened from the app's start. The screen is
 * tall enough for the description list to show its rows 0 to 6. Form 1's moves start at
 * languageId * 33 ms: Beginning 990, move n 990 + 1980 n, End 38610.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LoopTest {

	/**
	 * Set by open() and used by every helper.
	 */
	private FragmentMainActivity activity;
	private ObservableVideoView video;

	@Test
	public void descriptionTabListsEveryMoveAndItsJumpIconSeeksTheVideo() {
		open(true);
		tab("Description");
		final ListView list = activity.findViewById(R.id.listViewMotions);
		// 20 rows: Beginning, moves 1 to 18 and End.
		assertEquals(20, list.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			final View row = list.getAdapter().getView(i, null, list);
			final String number = i == 0 ? "Beginning" : i == 19 ? "End" : String.valueOf(i);
			assertEquals(number, text(row, R.id.textViewMotionNumber));
			// Only rows 0, 6 and 18 have a note, and only they show the common row.
			final boolean note = i == 0 || i == 6 || i == 18;
			assertEquals(number, note ? View.VISIBLE : View.GONE, row.findViewById(R.id.tableRowCommon).getVisibility());
		}
		// getChildAt reads the rows as laid out on screen, not fresh views from the adapter.
		final View one = list.getChildAt(1);
		assertEquals("low block", text(one, R.id.textViewLeftArmText));
		assertEquals("fist at hip", text(one, R.id.textViewRightArmText));
		assertEquals("walking stance", text(one, R.id.textViewLeftLegText));
		assertEquals("turn left", text(one, R.id.textViewRightLegText));
		assertEquals("Reverse punch, hips turn in", text(list.getChildAt(6), R.id.textViewMotionCommon));

		// The jump icon of row 5 switches to the Video page (item 0) and seeks to move 5's start,
		// 990 + 5 × 1980 = 10890 ms.
		list.getChildAt(5).findViewById(R.id.jumpToVideoPositionIcon).performClick();
		idle(0);
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(990 + 5 * 1980, video.getCurrentPosition());
		assertEquals("5", text(videoPage(), R.id.textViewMotionNumber));
	}

	@Test
	public void tappedMovesMakeALoopThatTheVideoKeepsToUntilItsIconClearsIt() {
		open(true);
		final View loopIcon = videoPage().findViewById(R.id.jumpToVideoPositionIcon);
		assertEquals(View.GONE, loopIcon.getVisibility());
		tab("Description");
		final ListView list = activity.findViewById(R.id.listViewMotions);
		// The first tap sets both ends to move 3 and shows the loop icon; the second tap, on 5,
		// moves the end, so rows 3 to 5 become activated.
		list.performItemClick(list.getChildAt(3), 3, 3);
		idle(0);
		assertEquals(View.VISIBLE, loopIcon.getVisibility());
		list.performItemClick(list.getChildAt(5), 5, 5);
		idle(0);
		for (int i = 0; i <= 6; i++) {
			assertEquals("row " + i, i >= 3 && i <= 5, list.getChildAt(i).isActivated());
		}

		tab("Video");
		// A seek past the loop end, to move 6, is sent back to the loop start, 990 + 3 × 1980 =
		// 6930 ms; the following seek inside the loop, to move 5, is kept.
		video.seekTo(990 + 6 * 1980);
		assertEquals(990 + 3 * 1980, video.getCurrentPosition());
		assertEquals("3", text(videoPage(), R.id.textViewMotionNumber));
		video.seekTo(990 + 5 * 1980);
		assertEquals("5", text(videoPage(), R.id.textViewMotionNumber));

		// The icon clears the loop, so the same seek to move 6 now stands.
		loopIcon.performClick();
		assertEquals(View.GONE, loopIcon.getVisibility());
		video.seekTo(990 + 6 * 1980);
		assertEquals(990 + 6 * 1980, video.getCurrentPosition());
		assertEquals("6", text(videoPage(), R.id.textViewMotionNumber));
		tab("Description");
		for (int i = 0; i <= 6; i++) {
			assertFalse("row " + i, list.getChildAt(i).isActivated());
		}
	}

	@Test
	public void firstVisitOfTheDescriptionTabShowsTheLoopHintWhileTheListWaits() {
		// false leaves the loop hint unseen, so the first visit to the Description tab shows it.
		open(false);
		final ListView list = activity.findViewById(R.id.listViewMotions);
		assertTrue(Showcases.showing(activity).isEmpty());
		tab("Description");
		final List<ShowcaseView> hints = Showcases.showing(activity);
		assertEquals(1, hints.size());
		// While the hint is up the list is disabled and the flag stays false.
		assertFalse(list.isEnabled());
		assertFalse(AppPreferences.isLoopShowcaseShown(activity));

		// The device's back key hides the hint and the page stays open; then it closes the page.
		back();
		assertTrue(Showcases.showing(activity).isEmpty());
		assertTrue(list.isEnabled());
		assertTrue(AppPreferences.isLoopShowcaseShown(activity));
		assertNotNull(activity.findViewById(R.id.listViewMotions));

		// Leaving the tab and coming back shows no hint once the flag is stored.
		tab("Video");
		tab("Description");
		assertTrue(Showcases.showing(activity).isEmpty());
		assertTrue(list.isEnabled());
		back();
		// The second back closes the detail page and the form list is back.
		assertNull(activity.findViewById(R.id.listViewMotions));
		assertNotNull(activity.findViewById(R.id.listViewForm));
	}

	// --- the way there ---

	private void open(final boolean loopHintShown) {
		// The flags are written after setup but before the form is opened.
		activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		AppPreferences.setShowcaseShown(activity, true);
		AppPreferences.setPerspectiveShowcaseShown(activity, true);
		AppPreferences.setLoopShowcaseShown(activity, loopHintShown);
		idle(0);
		((ListView) activity.findViewById(R.id.listViewStyle)).performItemClick(null, 0, 0);
		idle(0);
		((ListView) activity.findViewById(R.id.listViewForm)).performItemClick(null, 1, 1);
		idle(0);
		video = videoPage().findViewById(R.id.videoView);
		// The duration is set before the prepared call, so the page sees a 40000 ms video that
		// reaches past End at 38610.
		shadowOf(video).setDuration(40000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		// 20 ms lets the work posted after preparing run.
		idle(20);
	}

	private View videoPage() {
		return activity.getDetailController().getView();
	}

	/** Taps the tab with the title. */
	private void tab(final String title) {
		final ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			final TextView tab = (TextView) strip.getChildAt(i);
			if (title.equals(tab.getText().toString())) {
				tab.performClick();
				// A 1000 ms idle leaves time for the page change and any delayed work it posts.
				idle(1000);
				return;
			}
		}
		throw new AssertionError("no tab " + title);
	}

	private void back() {
		// A full down and up pair goes through the activity's key dispatch, unlike a direct
		// onBackPressed call.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1000);
	}

	/**
	 * idleFor moves the looper's clock on, so messages due within ms run without real waiting.
	 */
	private void idle(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(final View parent, final int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
