/*
 * End-to-end tests of the video download, video deletion and "new video available" dialog for form
 * 2, driven through the UI. A MockWebServer acts as the HTTP proxy for all plain HTTP requests.
 * For each perspective it first answers the URL request with JSON naming a video URL, then serves
 * that video with a body derived from its file name. The dispatcher logs each request target in
 * requested, and the tests can override its answers through urlAnswer and fileAnswer. Because the
 * download runs off the main thread, waitFor idles the main looper until a condition holds. The
 * tests then check the stored files, the version preference, toasts, dialogs and the reopened
 * detail fragment.
 */
package de.branovan.taekwondo.d;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.FragmentMainActivity;
import de.branovan.taekwondo.paid.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download, delete videos and the "new video available" dialog for form 2,
 * run from the app's start. The code's server URLs reach a MockWebServer through the JVM's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The form's key: it is the prefix of each video file name, and "download_" plus it is the
	 * preference holding the stored version.
	 */
	private static final String NAME = "wtf_ee_jang";
	/**
	 * Four files, each needing one URL request and one file request, so a full download makes 8
	 * requests.
	 */
	private static final String[] PERSPECTIVES = {"_front", "_back", "_left", "_right"};
	/**
	 * The 82 in this path is the version that a finished download records.
	 */
	private static final String URL_PREFIX = "http://downloads.example/files/tkd-forms_download/download/get/v/82/file/" + NAME;

	/**
	 * One server per test instance, started in startServer and shut down in stopServer.
	 */
	private final MockWebServer server = new MockWebServer();
	/**
	 * A copy-on-write list because the server's threads add to it while the test thread reads it.
	 */
	private final List<String> requested = new CopyOnWriteArrayList<>();
	/** Replaces the answer to every URL request, or to every file request, when set. */
	private volatile MockResponse urlAnswer;
	/**
	 * Both answers are volatile because the test thread sets them and the server's dispatcher
	 * threads read them.
	 */
	private volatile MockResponse fileAnswer;
	private FragmentMainActivity activity;

	@Before
	public void startServer() throws Exception {
		// Each test has its own data dir; FileProvider caches the first one's roots statically.
		final Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private and static, so reflection must open it before it can be read with a
		// null receiver.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(final RecordedRequest request) {
				final String target = request.getRequestLine().split(" ")[1];
				// Every target is logged before it is checked, including requests that get a 502.
				requested.add(target);
				final HttpUrl url = HttpUrl.parse(target);
				if (url == null || !"downloads.example".equals(url.host())) {
					return new MockResponse().setResponseCode(502);
				}
				// The last path segment, e.g. "wtf_ee_jang_front" for a URL request or
				// "wtf_ee_jang_front.mp4" for a video request.
				final String file = url.pathSegments().get(url.pathSize() - 1);
				if (url.encodedPath().startsWith("/video/")) {
					// By default the video body is content(file), which the tests later compare
					// with the stored bytes.
					return fileAnswer != null ? fileAnswer : new MockResponse()
							.setHeader("Content-Type", "video/mp4").setBody(content(file));
				}
				return urlAnswer != null ? urlAnswer : new MockResponse().setHeader("Content-Type", "application/json")
						.setBody("{\"url\": \"http://downloads.example/video/" + file + ".mp4\"}");
			}
		});
		server.start();
		// These JVM properties route plain HTTP connections through the server, which is how the
		// downloads.example URLs reach it.
		System.setProperty("http.proxyHost", server.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() throws Exception {
		// Cleared so no later test connects to this server's closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.shutdown();
	}

	@Test
	public void downloadStoresTheFourVideosAndReopensTheFormWithThem() throws Exception {
		// The fragment is kept because a finished download replaces it with a new detail fragment.
		final Fragment before = openForm(2);
		tapDownload();
		waitFor(() -> detail() != before && AppPreferences.isVideoAvailable(activity, NAME, 2));

		for (final String perspective : PERSPECTIVES) {
			final File file = new File(videoDir(), NAME + perspective + ".mp4");
			assertArrayEquals(file.getName(), content(file.getName()).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
			assertTrue(requested.contains(URL_PREFIX + perspective));
			assertTrue(requested.contains("http://downloads.example/video/" + NAME + perspective + ".mp4"));
		}
		// Four URL requests plus four file requests; anything more would mean a retry or an extra
		// fetch.
		assertEquals(8, requested.size());
		assertEquals(82, AppPreferences.getVideoVersion(activity, NAME));
		final View page = detail().getView();
		// The player gets a FileProvider content URI under the videos path, not a file path.
		assertEquals("content://de.branovan.taekwondo.paid.fileprovider/videos/" + NAME + "_front.mp4",
				shadowOf((android.widget.VideoView) page.findViewById(R.id.videoView)).getVideoURIString());
		assertTrue(page.findViewById(R.id.btnDownloadVideo).getVisibility() != View.VISIBLE);
	}

	@Test
	public void videoWithoutContentTypeIsStored() throws Exception {
		// No Content-Type header at all, unlike the default video/mp4 answer.
		fileAnswer = new MockResponse().setBody("untyped video");
		final Fragment before = openForm(2);
		tapDownload();
		waitFor(() -> detail() != before && AppPreferences.isVideoAvailable(activity, NAME, 2));
		assertEquals("untyped video", new String(Files.readAllBytes(new File(videoDir(), NAME + "_front.mp4").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void noNetworkShowsItsMessage() throws Exception {
		openForm(2);
		// With no active network the task fails before any request, which the empty requested list
		// confirms.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapDownloadAndExpectFailure(activity.getString(R.string.error_no_network));
		assertTrue(requested.isEmpty());
	}

	@Test
	public void urlAnswerWithoutUrlShowsNoUrl() throws Exception {
		// Valid JSON that lacks a "url" field.
		urlAnswer = new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"error\": \"none\"}");
		openForm(2);
		tapDownloadAndExpectFailure(activity.getString(R.string.no_url_from_server));
	}

	@Test
	public void httpErrorOnTheUrlRequestShowsNoUrl() throws Exception {
		// An HTTP error on the URL request gives the same message as a missing URL.
		urlAnswer = new MockResponse().setResponseCode(404).setBody("not found");
		openForm(2);
		tapDownloadAndExpectFailure(activity.getString(R.string.no_url_from_server));
	}

	@Test
	public void textPlainBodyShowsTheServersText() throws Exception {
		// A text/plain body is shown as a toast instead of being stored, and no file is left in
		// the video directory.
		fileAnswer = new MockResponse().setHeader("Content-Type", "text/plain").setBody("Download limit reached");
		openForm(2);
		tapDownloadAndExpectFailure("Download limit reached");
		assertEquals(0, videoDir().list().length);
	}

	@Test
	public void cancelDeletesThePartialFile() throws Exception {
		// 256 KiB sent 8192 bytes every 50 ms takes about 1.6 s per file, so the cancel lands
		// while a file is still arriving.
		fileAnswer = new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(new byte[256 * 1024]))
				.throttleBody(8192, 50, TimeUnit.MILLISECONDS);
		openForm(2);
		final Button button = detail().getView().findViewById(R.id.btnDownloadVideo);
		tapDownload();
		final File partial = new File(videoDir(), NAME + "_left.mp4");
		// Waits until bytes have reached the _left file, so the cancel hits a download in
		// progress.
		waitFor(() -> partial.length() > 0);

		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(button::isEnabled);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_canceled)));
		// The partial file may still exist right after the button comes back, so this polls until
		// it is gone.
		waitFor(() -> !partial.exists());
		assertFalse(AppPreferences.isVideoAvailable(activity, NAME, 2));
	}

	@Test
	public void deleteVideosRemovesFilesAndRecordAndReopensTheForm() throws Exception {
		// The stored version equals the server's 82, so no update dialog appears and the download
		// button is hidden.
		final File[] files = storeVideos(82);
		final Fragment before = openForm(2);
		assertNotEquals(View.VISIBLE, detail().getView().findViewById(R.id.btnDownloadVideo).getVisibility());

		shadowOf(activity).clickMenuItem(R.id.menu_delete_video);
		shadowOf(Looper.getMainLooper()).idle();
		assertExist(files, false);
		assertFalse(AppPreferences.isVideoAvailable(activity, NAME, 2));
		assertNotSame(before, detail());
		assertEquals(View.VISIBLE, detail().getView().findViewById(R.id.btnDownloadVideo).getVisibility());
		// Reopening the form shows the perspective tabs again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sliding_tabs).getVisibility());
	}

	@Test
	public void deleteVideosIsDisabledForFormOne() {
		openForm(1);
		final MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_delete_video);
		assertFalse(item.isEnabled());
	}

	@Test
	public void olderVideoOffersDeletionLaterKeepsTheFiles() throws Exception {
		// A stored version of 70, below 82, makes opening the form show the "new video available"
		// dialog.
		final File[] files = storeVideos(70);
		openForm(2);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.new_video_available), shadowOf(dialog).getTitle().toString());
		// The negative button postpones: the files and the stored version 70 stay.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertExist(files, true);
		assertEquals(70, AppPreferences.getVideoVersion(activity, NAME));
	}

	@Test
	public void olderVideoOffersDeletionDeleteRemovesThem() throws Exception {
		final File[] files = storeVideos(70);
		final Fragment before = openForm(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertExist(files, false);
		// -1 means no version is recorded.
		assertEquals(-1, AppPreferences.getVideoVersion(activity, NAME));
		assertNotSame(before, detail());
	}

	// --- the app as a user runs it

	/** Starts the app, opens WTF and the form at list position formId (0 is a section header). */
	private Fragment openForm(final int formId) {
		// The three showcase flags are set before the lists are used, so no hint disables a list
		// or covers the detail view.
		activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		AppPreferences.setShowcaseShown(activity, true);
		AppPreferences.setPerspectiveShowcaseShown(activity, true);
		AppPreferences.setLoopShowcaseShown(activity, true);
		final ListView styles = activity.findViewById(R.id.listViewStyle);
		// Style position 0 is WTF.
		styles.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView forms = activity.findViewById(R.id.listViewForm);
		forms.performItemClick(null, formId, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return detail();
	}

	private Fragment detail() {
		// Returns null while no detail fragment is shown.
		return activity.getSupportFragmentManager().findFragmentByTag("DETAIL_TAG");
	}

	private void tapDownload() {
		final Button button = detail().getView().findViewById(R.id.btnDownloadVideo);
		// Fails fast if the form already has its video and the button is hidden.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}

	/** Taps download; the message shows and the button comes back enabled as "Download video". */
	private void tapDownloadAndExpectFailure(final String message) throws Exception {
		// The button is taken before the tap, so the check waits on the same view.
		final Button button = detail().getView().findViewById(R.id.btnDownloadVideo);
		tapDownload();
		waitFor(button::isEnabled);
		// The task cancels itself after its message, so "Download canceled" may follow it.
		assertTrue(message, ShadowToast.showedToast(message));
		// On failure the button returns to its download label.
		assertEquals(activity.getString(R.string.detail_buy_video), button.getText().toString());
		assertFalse(AppPreferences.isVideoAvailable(activity, NAME, 2));
	}

	/** Idles the main looper until the condition holds, while the download runs in the background. */
	private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
		// A 15-second limit, so a hung download fails the test instead of blocking it.
		final long end = System.currentTimeMillis() + 15_000;
		// Idles once before the first check, so results posted from the background thread are
		// delivered; each further round sleeps 20 ms and idles again.
		for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Writes form 2's four videos and their record at the given app version. */
	private static File[] storeVideos(final int version) throws Exception {
		// Uses the application context because no activity exists yet; getDir resolves to the same
		// directory as videoDir.
		final Context context = RuntimeEnvironment.getApplication();
		final File[] files = new File[PERSPECTIVES.length];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(context.getDir("videos", Context.MODE_PRIVATE), NAME + PERSPECTIVES[i] + ".mp4");
			Files.write(files[i].toPath(), content(files[i].getName()).getBytes(StandardCharsets.UTF_8));
		}
		// commit writes synchronously, so the record is in place before openForm reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("download_" + NAME, version).commit();
		return files;
	}

	private static void assertExist(final File[] files, final boolean exist) {
		for (final File file : files) {
			// The file name is the failure message, so the report shows which perspective broke.
			assertEquals(file.getName(), exist, file.exists());
		}
	}

	private File videoDir() {
		return activity.getDir("videos", Context.MODE_PRIVATE);
	}

	private static String content(final String file) {
		// The body depends only on the file name, e.g. "video bytes of wtf_ee_jang_front.mp4", so
		// the server and the checks agree without sharing state.
		return "video bytes of " + file;
	}
}
