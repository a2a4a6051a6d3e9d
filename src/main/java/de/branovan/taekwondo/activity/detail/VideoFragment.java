/*
 * Factory for a BaseVideoFragment subclass that adds only its creation path, storing formId and
 * formTechnicalName in the arguments bundle under those keys.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Bundle;

public final class VideoFragment extends BaseVideoFragment {

    public static VideoFragment newInstance(final int formId, final String formTechnicalName) {
        final VideoFragment vf = new VideoFragment();
        Bundle args = new Bundle(2);
        args.putInt("formId", formId);
        args.putString("formTechnicalName", formTechnicalName);
        vf.setArguments(args);
        return vf;
    }

}
