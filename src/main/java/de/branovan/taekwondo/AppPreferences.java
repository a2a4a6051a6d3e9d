package de.branovan.taekwondo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, kept in the default shared preferences.
 */
@SuppressWarnings("deprecation")
public final class AppPreferences {

	private static final String KEY_STORED_VERSION = "stored_version";
	private static final String KEY_TRANSLATOR_ID = "translator_id";
	private static final String KEY_PLAYBACK_SPEED = "playback_speed";
	private static final String KEY_ALWAYS_SHOW_MEDIA_CONTROLLER = "always_show_media_controller";
	private static final String KEY_STOP_AFTER_MOVE = "stop_after_move";
	private static final String KEY_SHOWCASE_SHOWN = "showcase_shown";
	private static final String KEY_LOOP_SHOWCASE_SHOWN = "loop_showcase_shown";
	private static final String KEY_PERSPECTIVE_SHOWCASE_SHOWN = "perspective_showcase_shown";
	/**
	 * A downloaded form is stored as this prefix plus its technical name, holding the app's
	 * version code at download time.
	 */
	private static final String DOWNLOAD_PREFIX = "download_";

	private AppPreferences() {
	}

	private static SharedPreferences prefs(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @return the stored app version code, -1 when none is stored yet
	 */
	public static int getStoredVersion(final Context context) {
		return prefs(context).getInt(KEY_STORED_VERSION, -1);
	}

	public static void setStoredVersion(final Context context, final int version) {
		prefs(context).edit().putInt(KEY_STORED_VERSION, version).apply();
	}

	/**
	 * @return the chosen Korean terms translator: 0 English, 1 Korean, 2 both
	 */
	public static int getTranslatorId(final Context context) {
		return prefs(context).getInt(KEY_TRANSLATOR_ID, 0);
	}

	public static void setTranslatorId(final Context context, final int translatorId) {
		prefs(context).edit().putInt(KEY_TRANSLATOR_ID, translatorId).apply();
	}

	/**
	 * @return the video playback speed, 1.0 when unset
	 */
	public static float getPlaybackSpeed(final Context context) {
		return prefs(context).getFloat(KEY_PLAYBACK_SPEED, 1.0f);
	}

	public static void setPlaybackSpeed(final Context context, final float speed) {
		prefs(context).edit().putFloat(KEY_PLAYBACK_SPEED, speed).apply();
	}

	public static boolean isAlwaysShowMediaController(final Context context) {
		return prefs(context).getBoolean(KEY_ALWAYS_SHOW_MEDIA_CONTROLLER, false);
	}

	public static void setAlwaysShowMediaController(final Context context, final boolean alwaysShow) {
		prefs(context).edit().putBoolean(KEY_ALWAYS_SHOW_MEDIA_CONTROLLER, alwaysShow).apply();
	}

	/**
	 * @return whether the video pauses at the end of each move
	 */
	public static boolean isStopAfterMove(final Context context) {
		return prefs(context).getBoolean(KEY_STOP_AFTER_MOVE, false);
	}

	public static void setStopAfterMove(final Context context, final boolean stop) {
		prefs(context).edit().putBoolean(KEY_STOP_AFTER_MOVE, stop).apply();
	}

	/**
	 * @return whether the form list's hint has been shown
	 */
	public static boolean isShowcaseShown(final Context context) {
		return prefs(context).getBoolean(KEY_SHOWCASE_SHOWN, false);
	}

	public static void setShowcaseShown(final Context context, final boolean shown) {
		prefs(context).edit().putBoolean(KEY_SHOWCASE_SHOWN, shown).apply();
	}

	/**
	 * @return whether the loop hint on the description tab has been shown
	 */
	public static boolean isLoopShowcaseShown(final Context context) {
		return prefs(context).getBoolean(KEY_LOOP_SHOWCASE_SHOWN, false);
	}

	public static void setLoopShowcaseShown(final Context context, final boolean shown) {
		prefs(context).edit().putBoolean(KEY_LOOP_SHOWCASE_SHOWN, shown).apply();
	}

	/**
	 * @return whether the perspective hint on the video has been shown
	 */
	public static boolean isPerspectiveShowcaseShown(final Context context) {
		return prefs(context).getBoolean(KEY_PERSPECTIVE_SHOWCASE_SHOWN, false);
	}

	public static void setPerspectiveShowcaseShown(final Context context, final boolean shown) {
		prefs(context).edit().putBoolean(KEY_PERSPECTIVE_SHOWCASE_SHOWN, shown).apply();
	}

	/**
	 * @return the downloaded forms: technical name to the app's version code at download time
	 */
	public static Map<String, Integer> getDownloads(final Context context) {
		final Map<String, Integer> downloads = new HashMap<String, Integer>();
		for (final Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
			if (entry.getKey().startsWith(DOWNLOAD_PREFIX) && entry.getValue() instanceof Integer) {
				downloads.put(entry.getKey().substring(DOWNLOAD_PREFIX.length()), (Integer) entry.getValue());
			}
		}
		return downloads;
	}

	/**
	 * Records the form's videos as downloaded with the current app version code.
	 */
	public static void setVideoAvailable(final Context context, final String technicalName) {
		prefs(context).edit().putInt(DOWNLOAD_PREFIX + technicalName, TaekwondoApplication.getVersionCode(context)).apply();
	}

	public static void removeDownloadedVideo(final Context context, final String technicalName) {
		prefs(context).edit().remove(DOWNLOAD_PREFIX + technicalName).apply();
	}

	/**
	 * @return the app version code the form's videos were downloaded with, -1 when none
	 */
	public static int getVideoVersion(final Context context, final String technicalName) {
		return prefs(context).getInt(DOWNLOAD_PREFIX + technicalName, -1);
	}

	/**
	 * Form 1's videos are bundled, so they are always available; others once downloaded.
	 */
	public static boolean isVideoAvailable(final Context context, final String technicalName, final int formId) {
		return formId == 1 || prefs(context).contains(DOWNLOAD_PREFIX + technicalName);
	}
}
