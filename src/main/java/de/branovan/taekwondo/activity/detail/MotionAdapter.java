/*
 * Binds the activity's motions list to list rows. The ArrayAdapter's own array stays empty, since
 * getCount and getView both read motions from the context, which must be a BaseFragmentActivity.
 * Each row shows the formatted motion number, four texts of the Phrase and an optional note, and
 * its jump icon asks the activity to seek the video to the phrase's frame time. Rows inside the
 * LoopSelection held by the parent DetailFragment, reached through MotionsFragment, are drawn as
 * activated. A ViewHolder caches each row's views so recycled rows skip the lookups.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Phrase;

final class MotionAdapter extends ArrayAdapter<String> {

    private final MotionsFragment motionsFragment;

    public MotionAdapter(final Context context, final MotionsFragment motionsFragment) {
        // The layout passed to super is not used for rows, because getView inflates its own.
        super(context, R.layout.motion_description);
        this.motionsFragment = motionsFragment;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row;
        final ViewHolder viewHolder;
        // A new row inflates the layout and stores a holder in its tag; a recycled row reads the
        // holder back from that tag.
        if (convertView == null) {
            final Context ctx = parent.getContext();
            final LayoutInflater inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inf.inflate(R.layout.motion_description, parent, false);

            viewHolder = new ViewHolder();
            row.setTag(viewHolder);

            viewHolder.motionNumberView = (TextView) row.findViewById(R.id.textViewMotionNumber);
            viewHolder.leftArmView = (TextView) row.findViewById(R.id.textViewLeftArmText);
            viewHolder.rightArmView = (TextView) row.findViewById(R.id.textViewRightArmText);
            viewHolder.leftLegView = (TextView) row.findViewById(R.id.textViewLeftLegText);
            viewHolder.rightLegView = (TextView) row.findViewById(R.id.textViewRightLegText);
            viewHolder.commonView = (TextView) row.findViewById(R.id.textViewMotionCommon);
            viewHolder.commonRow = (TableRow) row.findViewById(R.id.tableRowCommon);
            viewHolder.jumpIcon = (ImageView) row.findViewById(R.id.jumpToVideoPositionIcon);
        } else {
            row = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BaseFragmentActivity currentActivity = (BaseFragmentActivity) this.getContext();
        final Phrase p = currentActivity.motions.get(position);
        // A null entry returns the row without binding it.
        if (p != null) {
            final String motionNumber = MotionNumberFormatter.formatMotionNumber(getContext(), p);
            viewHolder.motionNumberView.setText(motionNumber, TextView.BufferType.SPANNABLE);
            viewHolder.leftArmView.setText(p.getOriginalText());
            viewHolder.rightArmView.setText(p.getKoreanText());
            viewHolder.leftLegView.setText(p.getRomanization());
            viewHolder.rightLegView.setText(p.getPronunciation());
            // Both branches set the visibility because a recycled row may carry the state of its
            // previous position.
            if (p.getNote() == null) {
                viewHolder.commonRow.setVisibility(View.GONE);
            } else {
                viewHolder.commonRow.setVisibility(View.VISIBLE);
                viewHolder.commonView.setText(p.getNote());
            }

            // A fresh listener is set on each bind, replacing the one from the row's earlier
            // position. Example: languageId 30 seeks to 30 * 33 = 990.
            viewHolder.jumpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final BaseFragmentActivity activity = (BaseFragmentActivity) MotionAdapter.this.getContext();
                    activity.selectMotion(VideoFiles.toFrameTime(p.getLanguageId()));
                }
            });


            // Rows inside the loop selection are shown as activated
            final LoopSelection selection = motionsFragment.getLoopSelection();
            // selection.start and selection.end are dereferenced, so both must be non-null here.
            // Example: start 3 and end 7 activate categories 3 through 7 and leave 8 off. If start
            // is 7 and end is 3, the range test fails and only 3 and 7 match.
            if ((p.getCategoryId() == selection.start.getCategoryId()) ||
                    (p.getCategoryId() == selection.end.getCategoryId()) ||
                    (p.getCategoryId() >= selection.start.getCategoryId()
                            && p.getCategoryId() <= selection.end.getCategoryId())) {
                // Activation is set in both branches because the row may be recycled.
                row.setActivated(true);
            } else {
                row.setActivated(false);
            }
        }
        return row;
    }

    @Override
    public int getCount() {
        final BaseFragmentActivity currentActivity = (BaseFragmentActivity) this.getContext();
        // The count is read live from the activity, so after motions changes, notifyDataSetChanged
        // must be called for the list to follow.
        return currentActivity.motions.size();
    }

    private static final class ViewHolder {
        TextView motionNumberView;
        TextView leftArmView;
        TextView rightArmView;
        TextView leftLegView;
        TextView rightLegView;
        TextView commonView;
        TableRow commonRow;
        ImageView jumpIcon;
    }

}
