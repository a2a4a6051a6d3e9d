/*
 * Checks form 1's video page: which file plays, how taps near the video's edges switch
 * perspective, how the media controller steps through moves, how the shown move follows the
 * position, stop-after-move, landscape fullscreen and the chain of perspective hints. open()
 * reaches the page and keeps the ObservableVideoView. prepared() fires the video's prepared
 * listener and has to follow every URI change before the page reacts to it. tapAt lays the video
 * out at 400x200 and sends a down and an up touch. controllerButton searches every window's root
 * view for a media controller button. playbackReaches sets the shadow's position and waits out one
 * 200 ms poll.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.Showcases;
import de.branovan.taekwondo.FragmentMainActivity;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.view.ObservableVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tab and its perspective hint on form 1, opened from the app's start; Robolectric's
 * VideoView shadow stands for the device's player, so the tests fire its prepared listener and move
 * its position. Form 1's moves start at languageId * 33 ms: Beginning 990, move n 990 + 1980 n,
 * End 38610.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

	/**
	 * Each perspective's URI is this prefix plus a suffix such as _front or _left.
	 */
	private static final String RAW = "android.resource://de.branovan.taekwondo.paid/raw/wtf_il_jang";
	private static final int DURATION = 40000;

	/**
	 * Kept so the landscape test can send a configuration change through it.
	 */
	private ActivityController<FragmentMainActivity> controller;
	private FragmentMainActivity activity;
	private ObservableVideoView video;

	@Test
	public void formOnePlaysItsFrontVideoAndAnEdgeTapSwitchesPerspective() {
		open(true);
		assertEquals(RAW + "_front", uri());
		prepared();
		assertEquals("Front", text(R.id.textViewPerspective));
		assertTrue(videoText(R.id.textViewPerspective).isShown());
		assertEquals("Beginning", text(R.id.textViewMotionNumber));
		assertEquals("Bow, then stand ready", text(R.id.textViewMotionCommon));
		// Preparing leaves the video paused; nothing plays until the play button is pressed.
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());

		video.seekTo(5000);
		// 0.1 of 400 is x = 40, mid-height, inside the left band; the _left file, once prepared,
		// goes on at 5000 ms, inside move 2 (4950 to 6929).
		tap(0.1f, 0.5f);
		assertEquals(RAW + "_left", uri());
		prepared();
		assertEquals("Left", text(R.id.textViewPerspective));
		// the new perspective goes on at the same time
		assertEquals(5000, video.getCurrentPosition());
		assertEquals("2", text(R.id.textViewMotionNumber));
	}

	/** Bands of a 400x200 video: a quarter of the width / height along each edge, the corners excluded. */
	@Test
	public void touchBandsChooseThePerspective() {
		open(true);
		prepared();
		// With w = 400 and h = 200 the bands are x < 100, x >= 300, y < 50 and y >= 150, each only
		// where the other axis is in its middle half; 99, 300, 49 and 150 sit on the inner edge of
		// each band.
		final float[][] taps = { { 99, 100 }, { 300, 100 }, { 200, 49 }, { 200, 150 } };
		final String[] files = { "_left", "_right", "_back", "_front" };
		final String[] labels = { "Left", "Right", "Back", "Front" };
		for (int i = 0; i < taps.length; i++) {
			tapAt(taps[i][0], taps[i][1]);
			assertEquals(RAW + files[i], uri());
			prepared();
			assertEquals(labels[i], text(R.id.textViewPerspective));
		}
		// the centre, the corners and just inside the bands' inner edges switch nothing
		final float[][] none = { { 200, 100 }, { 100, 100 }, { 299, 100 }, { 200, 50 }, { 200, 149 }, { 50, 25 }, { 350, 175 } };
		// The loop above ends on _front, so each of these taps must leave that file and label.
		for (final float[] p : none) {
			tapAt(p[0], p[1]);
			assertEquals(RAW + "_front", uri());
			assertEquals("Front", text(R.id.textViewPerspective));
		}
	}

	@Test
	public void nextAndPreviousStepThroughTheMoves() {
		open(true);
		prepared();
		// "next" and "prev" are the framework id names of the media controller's buttons.
		final View next = controllerButton("next");
		final View previous = controllerButton("prev");
		for (int move = 1; move <= 18; move++) {
			next.performClick();
			assertEquals(String.valueOf(move), text(R.id.textViewMotionNumber));
			// Each next seeks to the following move's start, 990 + 1980 × n.
			assertEquals(990 + 1980 * move, video.getCurrentPosition());
		}
		assertEquals("fist at hip", text(R.id.textViewLeftArmText));
		assertEquals("middle punch", text(R.id.textViewRightArmText));
		assertEquals("back leg straight", text(R.id.textViewLeftLegText));
		assertEquals("front kick then front stance", text(R.id.textViewRightLegText));
		assertEquals("Kihap", text(R.id.textViewMotionCommon));
		next.performClick();
		assertEquals("End", text(R.id.textViewMotionNumber));
		assertEquals(View.GONE, videoText(R.id.tableRowCommon).getVisibility());
		// next at End stays on End, at 38610 ms.
		next.performClick();
		assertEquals("End", text(R.id.textViewMotionNumber));
		assertEquals(38610, video.getCurrentPosition());

		previous.performClick();
		assertEquals("18", text(R.id.textViewMotionNumber));
		for (int move = 17; move >= 0; move--) {
			previous.performClick();
			assertEquals(move == 0 ? "Beginning" : String.valueOf(move), text(R.id.textViewMotionNumber));
		}
		// prev at Beginning seeks to 0, not to Beginning's 990.
		previous.performClick();
		assertEquals("Beginning", text(R.id.textViewMotionNumber));
		assertEquals(0, video.getCurrentPosition());
	}

	/** findEntryAt through seeking and setEntryList. */
	@Test
	public void theMoveShownFollowsThePosition() {
		open(true);
		prepared();
		// 3500 lies in move 1 (2970 to 4949); 4950 is exactly move 2's start; 38609 is 1 ms before
		// End, so still move 18; 38610 and later are End; 1000 and even 0 show Beginning.
		final int[] positions = { 3500, 4950, 38609, 38610, 39999, 1000, 0 };
		final String[] moves = { "1", "2", "18", "End", "End", "Beginning", "Beginning" };
		for (int i = 0; i < positions.length; i++) {
			video.seekTo(positions[i]);
			assertEquals("at " + positions[i], moves[i], text(R.id.textViewMotionNumber));
		}
		video.seekTo(2000);
		assertEquals("Bow, then stand ready", text(R.id.textViewMotionCommon));
		assertEquals("ready stance", text(R.id.textViewLeftArmText));

		// new texts for the same move (as the translator sets them) show without a seek
		activity.motions.get(0).setOriginalText("junbi seogi");
		// setEntryList shows the new texts of the current move and leaves the position alone.
		activity.getDetailController().setEntryList(activity.motions);
		assertEquals("junbi seogi", text(R.id.textViewLeftArmText));
		assertEquals(2000, video.getCurrentPosition());
	}

	@Test
	public void stopAfterMovePausesOnlyWhenANewMoveBegins() {
		open(true);
		AppPreferences.setStopAfterMove(activity, true);
		prepared();
		// "pause" is the framework id name of the controller's play/pause button.
		final View playPause = controllerButton("pause");

		playPause.performClick();
		idle(200);
		assertTrue("plays from the start", video.isPlaying());
		// 2000 is still inside Beginning (990 to 2969), so playing goes on; at 2970, move 1's
		// start, the video pauses. After resuming, 4000 stays in move 1 and 4950, move 2's start,
		// pauses it again.
		playbackReaches(2000);
		assertTrue(video.isPlaying());

		playbackReaches(2970);
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		assertEquals("1", text(R.id.textViewMotionNumber));

		playPause.performClick();
		playbackReaches(4000);
		assertTrue(video.isPlaying());
		playbackReaches(4950);
		assertFalse(video.isPlaying());
		assertEquals("2", text(R.id.textViewMotionNumber));
	}

	@Test
	public void landscapeIsFullscreenWithoutActionBarAndTabsAndBackRestoresThem() {
		open(true);
		prepared();
		// "+land" adds landscape to the current qualifiers; configurationChange then hands the new
		// configuration to the activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle(0);

		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
		assertNotNull("the detail page stays open", activity.getSupportFragmentManager().findFragmentByTag("DETAIL_TAG"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(activity.getSupportActionBar().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.sliding_tabs).getVisibility());
		assertEquals(View.GONE, videoText(R.id.scrollViewDescriptionVideo).getVisibility());

		activity.onBackPressed();
		idle(0);
		// Back from landscape returns to the form list, clears the fullscreen flag and shows the
		// action bar again.
		assertTrue(activity.findViewById(R.id.listViewForm).isShown());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	/** The perspective hint: back, front, left and right, each pointing into its touch band. */
	@Test
	public void firstVideoChainsFourPerspectiveHintsThenNoneOnceStored() {
		open(false);
		prepared();
		// The layout gives the video a size and a screen position, which the hint centres are
		// measured against.
		video.requestLayout();
		idle(0);
		final int[] at = new int[2];
		video.getLocationOnScreen(at);
		final int w = video.getWidth();
		final int h = video.getHeight();
		final String[] bands = { "back", "front", "left", "right" };
		final List<ShowcaseView> seen = new ArrayList<>();
		for (final String band : bands) {
			final List<ShowcaseView> showing = Showcases.showing(activity);
			assertEquals(band, 1, showing.size());
			assertFalse(video.isEnabled());
			assertFalse(AppPreferences.isPerspectiveShowcaseShown(activity));
			final ShowcaseView hint = showing.get(0);
			assertFalse(seen.contains(hint));
			seen.add(hint);
			// The hint's centre, made relative to the video, has to lie in the band the hint is
			// named after.
			final int x = hint.getShowcaseX() - at[0];
			final int y = hint.getShowcaseY() - at[1];
			assertEquals(band, band, bandAt(x, y, w, h));
			// Hiding one hint brings up the next; the 1000 ms idle lets that run.
			hint.hide();
			idle(1000);
		}
		assertTrue(Showcases.showing(activity).isEmpty());
		assertTrue(video.isEnabled());
		assertTrue(AppPreferences.isPerspectiveShowcaseShown(activity));

		activity.onBackPressed();
		idle(0);
		((ListView) activity.findViewById(R.id.listViewForm)).performItemClick(null, 1, 1);
		idle(0);
		video = activity.getDetailController().getView().findViewById(R.id.videoView);
		prepared();
		video.requestLayout();
		idle(0);
		assertTrue(Showcases.showing(activity).isEmpty());
		assertTrue(video.isEnabled());
	}

	/**
	 * Puts a point in the band the taps test expects: an edge quarter, and only where the other
	 * axis is in its middle half. With w = 400 and h = 200, (20, 100) is "left" and (20, 20) is
	 * "none".
	 */
	private static String bandAt(final int x, final int y, final int w, final int h) {
		final boolean middleX = x >= w / 4 && x < w - w / 4;
		final boolean middleY = y >= h / 4 && y < h - h / 4;
		if (middleY && x < w / 4) {
			return "left";
		} else if (middleY && x >= w - w / 4) {
			return "right";
		} else if (middleX && y < h / 4) {
			return "back";
		} else if (middleX && y >= h - h / 4) {
			return "front";
		}
		return "none";
	}

	// --- the way there ---

	private void open(final boolean perspectiveHintShown) {
		controller = Robolectric.buildActivity(FragmentMainActivity.class).setup();
		activity = controller.get();
		AppPreferences.setShowcaseShown(activity, true);
		AppPreferences.setLoopShowcaseShown(activity, true);
		// This flag decides whether the hints chain once the first video is prepared.
		AppPreferences.setPerspectiveShowcaseShown(activity, perspectiveHintShown);
		idle(0);
		((ListView) activity.findViewById(R.id.listViewStyle)).performItemClick(null, 0, 0);
		idle(0);
		((ListView) activity.findViewById(R.id.listViewForm)).performItemClick(null, 1, 1);
		idle(0);
		video = activity.getDetailController().getView().findViewById(R.id.videoView);
	}

	/** The device player has loaded the current URI. */
	private void prepared() {
		shadowOf(video).setDuration(DURATION);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		idle(20);
	}

	/** The playing video's clock reaches the time; the fragment polls it every 200 ms. */
	private void playbackReaches(final int ms) {
		// The shadow's field is set directly, so the position moves on without any seek call.
		ReflectionHelpers.setField(shadowOf(video), "currentPosition", ms);
		idle(200);
	}

	private void idle(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String uri() {
		return shadowOf(video).getVideoURIString();
	}

	private View videoText(final int id) {
		return activity.getDetailController().getView().findViewById(id);
	}

	private String text(final int id) {
		return ((TextView) videoText(id)).getText().toString();
	}

	/** A tap at a fraction of the video's size. */
	private void tap(final float fx, final float fy) {
		tapAt(fx * 400, fy * 200);
	}

	/** A tap on the video laid out to 400x200. */
	private void tapAt(final float x, final float y) {
		// Measure and layout are repeated on every tap so the bands are always worked out on
		// 400x200, whatever size the screen gave the video.
		video.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		video.layout(0, 0, 400, 200);
		final long now = SystemClock.uptimeMillis();
		// The up follows 50 ms after the down, at the same point, which reads as a short tap.
		final MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		final MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		video.dispatchTouchEvent(down);
		video.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idle(0);
	}

	/** A button of the media controller's window, by its framework id name. */
	private View controllerButton(final String name) {
		// getSystem() resolves framework ids; the media controller's buttons sit in a window of
		// their own, so every root view is searched.
		final int id = android.content.res.Resources.getSystem().getIdentifier(name, "id", "android");
		for (final View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			final View button = root.findViewById(id);
			if (button != null) {
				return button;
			}
		}
		throw new AssertionError("no media controller button " + name);
	}
}
