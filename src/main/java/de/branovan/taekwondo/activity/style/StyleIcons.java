/*
 * Picks a drawable for a style index, falling back to the launcher icon.
 */
package de.branovan.taekwondo.activity.style;

import de.branovan.taekwondo.paid.R;

public final class StyleIcons {
	public static int getStyleIcon(final int id) {
		return id == 2 ? R.drawable.itf
			: id == 1 ? R.drawable.wtf
			: R.drawable.ic_launcher;
	}
}
