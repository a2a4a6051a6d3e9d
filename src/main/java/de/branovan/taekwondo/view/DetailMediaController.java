/*
 * Shows media controls on the detail screen only while the activity is not finishing and the
 * fragment tagged "DETAIL_TAG" has its video tab selected; otherwise show does nothing. A
 * preference can keep the controls up with no timeout, and key events are swallowed except a
 * released back key.
 */
package de.branovan.taekwondo.view;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.MediaController;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.activity.detail.DetailFragment;

/**
 * MediaController for detail page.
 */
public final class DetailMediaController extends MediaController {

	private final FragmentActivity activity;

	public DetailMediaController(FragmentActivity context, boolean useFastForward) {
		super(context, useFastForward);
		this.activity = context;
	}
	
	/**
	 * Controls are allowed only while the activity is not finishing, the fragment tagged
	 * "DETAIL_TAG" exists, and its isVideoTabSelected() returns true.
	 */
	private boolean isControlsAllowed() {
		if (activity.isFinishing()) {
			return false;
		} else {
			final DetailFragment fragment = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("DETAIL_TAG");
			return fragment != null && fragment.isVideoTabSelected();
		}
	}
	
	@Override
	public void show(final int timeout) {
		final boolean controlsAllowed = isControlsAllowed();
		try {
			if (controlsAllowed) {
				if (AppPreferences.isAlwaysShowMediaController(getContext())) {
					// Android's MediaController treats a timeout of 0 as staying visible until
					// hide is called.
					super.show(0);
				} else {
					super.show(timeout);
				}
			}
		} catch (IllegalStateException ex) {
			// do nothing.
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Acting only on ACTION_UP runs onBackPressed once per press, not on both down and up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			((de.branovan.taekwondo.BaseFragmentActivity) getContext()).onBackPressed();
		}
		// Every key event is reported as handled, so no other key reaches the default handling.
		return true;
	}
}
