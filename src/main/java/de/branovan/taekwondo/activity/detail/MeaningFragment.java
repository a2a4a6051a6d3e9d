/*
 * Displays a single description string in a TextView. newInstance stores the text under
 * "formI18NDescription", onCreate reads it back, and onCreateView inflates the layout and sets the
 * text.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.branovan.taekwondo.paid.R;

public class MeaningFragment extends Fragment {

    private String description;

    public static MeaningFragment newInstance(final String description) {
        final MeaningFragment mf = new MeaningFragment();
        Bundle args = new Bundle(1);
        args.putString("formI18NDescription", description);
        mf.setArguments(args);
        return mf;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString with a default returns "" when the key is missing or maps to null, so
        // setText never receives null.
        description = getArguments().getString("formI18NDescription", "");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        final View res = inflater.inflate(R.layout.fragment_diagram, parent, false);
        final TextView textView = (TextView) res.findViewById(R.id.description_text);
        textView.setText(description);
        return res;
    }
}
