/*
 * Checks what FragmentMainActivity does with the app version stored in AppPreferences when it
 * starts. A first run stores the current version and opens nothing. An older stored version makes
 * the activity start two tutorials for a result, and only an OK result updates the stored version.
 * The last test clicks through the loop tutorial alone to show it ends with RESULT_OK, the result
 * the upgrade path waits for.
 */
package de.branovan.taekwondo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import de.branovan.taekwondo.c.TutorialIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade checks and the tutorials they open.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeChecksTest {

	/**
	 * The version the activity is expected to store; the first two tests fail if it no longer
	 * matches the app's version.
	 */
	private static final int VERSION = 82;

	@Test
	public void firstRunStoresTheVersionWithoutTutorials() {
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();

		assertEquals(VERSION, AppPreferences.getStoredVersion(activity));
		// null means nothing was started for a result, so no tutorial opened on the first run.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void olderVersionOpensBothTutorialsAndOnlyOkStoresTheVersion() {
		// Written before the activity is built, because the check runs during setup.
		AppPreferences.setStoredVersion(RuntimeEnvironment.getApplication(), 78);
		final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		final ShadowActivity shadow = shadowOf(activity);

		// The latest start comes first.
		final ShadowActivity.IntentForResult translator = shadow.getNextStartedActivityForResult();
		final ShadowActivity.IntentForResult loop = shadow.getNextStartedActivityForResult();
		assertEquals(1000, loop.requestCode);
		assertEquals(1001, translator.requestCode);
		assertEquals(MaterialTutorialActivity.class.getName(), loop.intent.getComponent().getClassName());

		// A cancelled tutorial leaves 78 stored.
		shadow.receiveResult(translator.intent, Activity.RESULT_CANCELED, null);
		assertEquals(78, AppPreferences.getStoredVersion(activity));
		shadow.receiveResult(loop.intent, Activity.RESULT_OK, null);
		assertEquals(VERSION, AppPreferences.getStoredVersion(activity));
	}

	@Test
	public void tutorialFinishesWithOkAfterItsLastSlide() {
		final Intent intent = TutorialIntents.createLoopTutorialIntent(RuntimeEnvironment.getApplication());
		final ActivityController<MaterialTutorialActivity> controller = Robolectric.buildActivity(MaterialTutorialActivity.class, intent).setup();
		final MaterialTutorialActivity tutorial = controller.get();

		// The activity must still be open before each of the three clicks and finish only after
		// the third; idling the main looper runs the work each click posts.
		for (int slide = 0; slide < 3; slide++) {
			assertTrue(!tutorial.isFinishing());
			tutorial.findViewById(android.R.id.button1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(tutorial.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
	}
}
