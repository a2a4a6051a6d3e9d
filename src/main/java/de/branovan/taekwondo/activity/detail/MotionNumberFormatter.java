/*
 * Turns a phrase's category id into the motion label shown in the list. An id of 0 gives the
 * beginning string, 99 gives the end string, and any other id gives its decimal digits; for
 * example, 12 gives "12".
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;

import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Phrase;

final class MotionNumberFormatter {

    public static String formatMotionNumber(final Context context, final Phrase p) {
        String motionNumber = null;
        // A null context or phrase returns null.
        if (context!=null && p!=null) {
            final int categoryId = p.getCategoryId();
            if (categoryId == 0) {
                motionNumber = context.getString(R.string.motion_number_beginning);
            } else if (categoryId == 99) {
                motionNumber = context.getString(R.string.motion_number_end);
            } else {
                motionNumber = String.valueOf(categoryId);
            }
        }
        return motionNumber;
    }

}
