/*
 * Shows each Labeled entry as a row with its text and an icon that StyleIcons picks from the
 * entry's index. Row views are recycled, with their icon and text views cached in a ViewHolder
 * kept in the view tag.
 */
package de.branovan.taekwondo.activity.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.branovan.taekwondo.Labeled;
import de.branovan.taekwondo.paid.R;

final class StyleAdapter extends ArrayAdapter<Labeled> {

	private final Context context;

	public StyleAdapter(final Context context) {
		super(context, R.layout.list_row_style);
		this.context = context;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// Runs only for a fresh row; recycled rows take the holder from their tag instead of
			// looking up views again.
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_row_style, parent, false);
			holder = new ViewHolder();
			row.setTag(holder);
			holder.icon = (ImageView) row.findViewById(R.id.styleIcon);
			holder.text = (TextView) row.findViewById(R.id.styleText);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Labeled style = getItem(position);
		holder.text.setText(style.getText());
		// Index 1 and 2 get their own icons; any other index gets the launcher icon.
		final int icon = StyleIcons.getStyleIcon(style.getIndex());
		holder.icon.setImageResource(icon);
		return row;
	}

	private static final class ViewHolder {
		ImageView icon;
		TextView text;
	}
}
