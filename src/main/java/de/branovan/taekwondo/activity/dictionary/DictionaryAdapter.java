package de.branovan.taekwondo.activity.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Translation;

/**
 * Rows whose translation has usedFlag set are category headers showing the category name. They
 * use view type 0, which is the pinned type. Other rows show the English and the Korean term.
 */
final class DictionaryAdapter extends ArrayAdapter<Translation> implements PinnedSectionListView.PinnedSectionListAdapter {

	DictionaryAdapter(final Context context) {
		super(context, R.layout.list_row_dictionary);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		final ViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_dictionary, parent, false);
			holder = new ViewHolder();
			holder.term = (TextView) row.findViewById(R.id.dictionaryTerm);
			holder.translation = (TextView) row.findViewById(R.id.dictionaryTranslation);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Translation translation = getItem(position);
		// A header's term is its category's name.
		holder.term.setText(translation.getTerm());
		if (translation.usedFlag) {
			holder.translation.setVisibility(View.GONE);
			row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_light_orange));
		} else {
			// A recycled row may have been a header, so visibility and background are reset.
			holder.translation.setVisibility(View.VISIBLE);
			holder.translation.setText(translation.getTranslatedTerm());
			row.setBackgroundColor(Color.TRANSPARENT);
		}
		return row;
	}

	@Override
	public int getItemViewType(final int position) {
		// The values must stay below getViewTypeCount(), which is 2.
		return getItem(position).usedFlag ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(final int viewType) {
		return viewType == 0;
	}

	private static final class ViewHolder {
		TextView term;
		TextView translation;
	}
}
