/*
 * Renders lessons as list rows, where an entry with id -1 is a section header and every other
 * entry is a lesson. getView reuses rows through a ViewHolder kept in the view tag. It then either
 * styles the row as a header with bindHeaderRow, or fills in title, move count and download icon.
 * Headers are view type 0, which isItemViewTypePinned marks as the type the pinned-section list
 * keeps stuck at the top.
 */
package de.branovan.taekwondo.activity.form;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Lesson;

import java.util.Map;

public final class FormAdapter extends ArrayAdapter<Lesson> implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Read once in the constructor. Only its keys are checked, against each lesson's subtitle.
	 */
	private final Map<String, ?> downloads;

	public FormAdapter(Context context) {
		super(context, R.layout.list_row_form);
		downloads = AppPreferences.getDownloads(context);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_row_form, parent, false);
			holder = new ViewHolder();
			row.setTag(holder);
			holder.icon = (ImageView) row.findViewById(R.id.icon);
			holder.title = (TextView) row.findViewById(android.R.id.text1);
			holder.subtitle = (TextView) row.findViewById(android.R.id.text2);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Lesson lesson = this.getItem(position);
		if (lesson.getId() == -1) {
			row = bindHeaderRow(row, holder, lesson);

		} else {
			// Undo what bindHeaderRow changes (hidden subtitle and icon, orange background), so a
			// view last used as a header shows as a normal lesson.
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			row.setBackgroundColor(Color.TRANSPARENT);
			holder.title.setAlpha(1f);
			holder.subtitle.setAlpha(1f);
			holder.title.setText(lesson.getLevel() + ". " + lesson.getTitle());
			holder.subtitle.setText(lesson.getDuration() + parent.getContext().getString(R.string.moves));

			// The lesson with id 1 always gets the full icon. Any other lesson gets the faded one
			// unless its subtitle is a key in the download map.
			if (!downloads.containsKey(lesson.getSubtitle()) && lesson.getId() != 1) {
				holder.icon.setImageResource(R.drawable.sidekick_fade);
			} else {
				holder.icon.setImageResource(R.drawable.sidekick);
			}
		}

		return row;
	}

	private View bindHeaderRow(View row, ViewHolder holder, Lesson lesson) {
		holder.title.setAlpha(1f);
		holder.subtitle.setVisibility(View.GONE);
		holder.title.setText(lesson.getTitle());
		holder.icon.setVisibility(View.GONE);
		row.setBackgroundColor(getContext().getResources().getColor(R.color.my_light_orange));
		return row;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the -1 header check in getView and with the two types declared by
		// getViewTypeCount.
		return getItem(position).getId() == -1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}

	private static final class ViewHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
	}
}
