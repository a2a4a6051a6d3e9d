/*
 * Sets up the main screen on top of the shared fragment logic: the layout with its toolbar as
 * action bar, a monthly check for remote notifications and two checkable menu items backed by
 * preferences. Their check marks are synced with the stored values whenever the menu is prepared,
 * and toggling one saves the new value; the media controller option also shows or hides the
 * controls of the current video at once.
 */
package de.branovan.taekwondo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.github.tornero.androidremotenotifications.RemoteNotifications;
import com.github.tornero.androidremotenotifications.model.UpdatePolicy;

import de.branovan.taekwondo.paid.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Main activity of the app, which is realized with fragments.
 */
@SuppressWarnings("deprecation")
public class FragmentMainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class commits its style fragment before the layout is set; commit only
		// schedules the transaction, so R.id.container exists when it runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		
		// The URL is a constant, so the MalformedURLException branch is left empty.
		try {
			// Update notification
			RemoteNotifications.start(this, new URL("http://forms-vendor.example/files/tkd-forms_download/notification-paid.json"),
			        UpdatePolicy.MONTHLY);
		} catch (MalformedURLException e) {
			// Should never happen
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items may be missing from the inflated menu, so each is checked for null before its
		// state is set from preferences.
		MenuItem menItemAlwaysShowMediaController = menu.findItem(R.id.menu_always_show_media_controller);
		if (menItemAlwaysShowMediaController != null) {
			menItemAlwaysShowMediaController.setChecked(AppPreferences.isAlwaysShowMediaController(this));
		}
		
		MenuItem menItemStopAfterMove = menu.findItem(R.id.menu_stop_after_move);
		if (menItemStopAfterMove != null) {
			menItemStopAfterMove.setChecked(AppPreferences.isStopAfterMove(this));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle presses on the action bar items
		int id = item.getItemId();
		// Each toggle inverts the current check mark and saves the new value.
		if (id == R.id.menu_always_show_media_controller) {
			if (item.isChecked()) {
				item.setChecked(false);
				AppPreferences.setAlwaysShowMediaController(this, false);
				// Controls change at once only when a video fragment exists.
				if (detailController != null) {
					detailController.hidePlaybackControls();
				}
			} else {
				item.setChecked(true);
				AppPreferences.setAlwaysShowMediaController(this, true);
				if (detailController != null) {
					detailController.showPlaybackControls();
				}
			}
		} else if (id == R.id.menu_stop_after_move) {
			if (item.isChecked()) {
				item.setChecked(false);
				AppPreferences.setStopAfterMove(this, false);
			} else {
				item.setChecked(true);
				AppPreferences.setStopAfterMove(this, true);
			}
		} else {
			result = super.onOptionsItemSelected(item);	
		}
		
		return result;
	}
}
