/*
 * Walks an activity's view tree depth first from the decor view and collects each ShowcaseView
 * that is both showing and visible, parents before children, so tests can check which hints are
 * up.
 */
package de.branovan.taekwondo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the hints that an activity's window shows.
 */
public final class Showcases {

	private Showcases() {
	}

	/**
	 * The visible ShowcaseViews in the activity's window, in layout order.
	 */
	public static List<ShowcaseView> showing(final Activity activity) {
		final List<ShowcaseView> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	private static void collect(final View view, final List<ShowcaseView> found) {
		// Only the view's own visibility flag is checked, so a showcase inside a hidden parent is
		// still collected.
		if (view instanceof ShowcaseView && ((ShowcaseView) view).isShowing() && view.getVisibility() == View.VISIBLE) {
			found.add((ShowcaseView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
