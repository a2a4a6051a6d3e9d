/*
 * Builds the About page from the fragment_about layout: onCreateView sets the app name and fills
 * the about_version format with the installed version name, which getVersionName reads from the
 * package manager.
 */
package de.branovan.taekwondo.activity.about;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.branovan.taekwondo.paid.R;

/**
 * The About page: the app's name and version.
 */
public final class AboutFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about, container, false);
        final TextView appName = (TextView) view.findViewById(R.id.about_app_name);
        appName.setText(R.string.app_name);
        final TextView version = (TextView) view.findViewById(R.id.about_version);
        // getVersionName never returns null, so the format always receives a string, which is
        // empty when the lookup fails.
        version.setText(getString(R.string.about_version, getVersionName(inflater.getContext())));
        return view;
    }

    /**
     * @return the installed package's version name, empty if it cannot be read
     */
    private static String getVersionName(final Context context) {
        try {
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The manifest may define no version name, so a null value is turned into an empty
            // string, the same result as a missing package.
            return versionName == null ? "" : versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
