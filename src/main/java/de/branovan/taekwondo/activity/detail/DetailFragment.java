/*
 * Shows the detail screen for one form, taking its id, technical name, display name and
 * last-update version from the arguments bundle. Once the view exists, it builds a
 * DetailPagerAdapter over the ViewPager, which also wires up the activity's tab strip. It then
 * applies the orientation layout and may prompt about a newer video. Orientation chooses between
 * fullscreen with the action bar and tabs hidden and the normal layout, and that choice is
 * reapplied on configuration change and on every resume. The fragment owns the LoopSelection that
 * the motions page reads through getParentFragment, and it remembers the last selected tab tag so
 * resume can report that screen again.
 */
package de.branovan.taekwondo.activity.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.analytics.Analytics;
import de.branovan.taekwondo.analytics.AnalyticsEvents;
import de.branovan.taekwondo.paid.R;

public final class DetailFragment extends Fragment {

    /**
     * These fields are filled only from the arguments in onCreate, so they come back whenever the
     * system recreates the fragment from its bundle.
     */
    private int formId;
    private String formTechnicalName;
    private String formName;
    private int formLastUpdateVersion;
    private DetailPagerAdapter pagerAdapter;
    /**
     * Shared with MotionsFragment and, through it, MotionAdapter. A new instance is made in each
     * onViewCreated, so rebuilding the view starts with an empty selection.
     */
    public LoopSelection loopSelection;
    private String selectedTabTag;

    /**
     * The values travel in the arguments bundle rather than through a constructor, so the system
     * can rebuild the fragment with them; onCreate reads back the same four keys.
     */
    public static DetailFragment newInstance(final int formId, final String formTechnicalName,
                                             final String formName, final int formLastUpdateVersion) {
        final DetailFragment df = new DetailFragment();
        final Bundle args = new Bundle(5);
        args.putInt("formId", formId);
        args.putString("formTechnicalName", formTechnicalName);
        args.putString("formName", formName);
        args.putInt("formLastUpdateVersion", formLastUpdateVersion);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        formId = getArguments().getInt("formId");
        formTechnicalName = getArguments().getString("formTechnicalName");
        formName = getArguments().getString("formName");
        formLastUpdateVersion = getArguments().getInt("formLastUpdateVersion");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        final View res = inflater.inflate(R.layout.activity_detail, parent, false);
        // Without this call the host never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return res;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.detail_fragment, menu);

        // For form id 1 the delete-video item stays in the menu but is disabled. The null check
        // leaves the menu alone if the inflated resource has no such item.
        if (formId == 1) {
            final MenuItem m = menu.findItem(R.id.menu_delete_video);
            if (m != null) {
                m.setEnabled(false);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("TaekwondoForms", "DetailFragment.onCreate");
        final ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // destroys and rebuilds the video or motions page.
        pager.setOffscreenPageLimit(3);

        // The adapter must exist first, because updateLayoutForOrientation calls setTabsVisibility.
        pagerAdapter = new DetailPagerAdapter(this, pager);

        loopSelection = new LoopSelection();

        updateLayoutForOrientation(getResources().getConfiguration().orientation);

        // This runs on every view creation, so the prompt reappears each time the view is rebuilt
        // while the version condition still holds.
        checkForNewVideo();
    }

    @Override
    public void onDestroyView() {
        // The tab strip is in the activity's layout and outlives this page.
        pagerAdapter.setTabsVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reached only when the activity handles configuration changes itself; otherwise the
        // fragment is recreated, and onViewCreated and onResume apply the layout.
        updateLayoutForOrientation(newConfig.orientation);
    }


    // Landscape shows fullscreen without action bar and tabs
    private void updateLayoutForOrientation(final int orientation) {
        // Any orientation other than landscape, including undefined, takes the normal branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ((BaseFragmentActivity) getActivity()).getSupportActionBar().hide();
            pagerAdapter.setTabsVisibility(View.GONE);
        } else {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ((BaseFragmentActivity) getActivity()).getSupportActionBar().show();
            pagerAdapter.setTabsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("TaekwondoForms", "DetailActivity.onResume");
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(formName);

        // Applied again here so the window flag, action bar and tabs match the current orientation
        // when the fragment returns to the foreground.
        updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);

        final boolean downloaded = AppPreferences.isVideoAvailable(activity, formTechnicalName, formId);
        // selectedTabTag is set only by onTabSelected. Once any tab has been selected, every later
        // resume reports that tab's screen again.
        if (selectedTabTag != null) {
            Analytics.trackScreen(getActivity(), selectedTabTag);
        }
        // The form-opened event is sent on every resume, not only the first, with the download
        // state as the string "true" or "false".
        Analytics.trackEvent(activity, AnalyticsEvents.FORM_OPENED, formTechnicalName, String.valueOf(downloaded));
    }

    public boolean isVideoTabSelected() {
        return pagerAdapter.isVideoTabSelected();
    }

    /**
     * Called by DetailPagerAdapter.onPageSelected with the tag of the new page. The tag is kept so
     * onResume can report the same screen later.
     */
    public void onTabSelected(final String tag) {
        this.selectedTabTag = tag;
        Analytics.trackScreen(getActivity(), tag);
    }

    public void showVideoTab() {
        // The switch goes through the pager, so when the pager is not already on page 0,
        // onPageSelected fires and the controls and tag update as they would for a swipe.
        pagerAdapter.showVideoTab();
    }


    // Offers to delete the local video when a newer one is available
    private void checkForNewVideo() {
        // -1 means no video version is recorded, so no dialog is shown.
        final int storedVideoVersion = AppPreferences.getVideoVersion(getActivity(), formTechnicalName);
        if (storedVideoVersion != -1) {
            final int versionCode = TaekwondoApplication.getVersionCode(getActivity());
            // Example: stored version 3, formLastUpdateVersion 5 and versionCode 6 show the
            // dialog. With versionCode 4 the installed app is older than the update, so nothing is
            // shown. With stored version 5 the video is already current.
            if (formLastUpdateVersion > storedVideoVersion && versionCode >= formLastUpdateVersion) {
                showNewVideoDialog(formTechnicalName);
            }
        }
    }


    /**
     * The positive button deletes every perspective file for name through VideoFiles.deleteVideos,
     * which also clears the download record and refreshes the form. The negative button only
     * closes the dialog.
     */
    private void showNewVideoDialog(final String name) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.new_video_available);
        builder.setMessage(R.string.new_video_available_message);
        builder.setPositiveButton(R.string.new_video_available_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                VideoFiles.deleteVideos((BaseFragmentActivity) getActivity(), name);
            }
        });
        builder.setNegativeButton(R.string.new_video_available_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Do nothing
            }
        });
        builder.create();
        builder.show();
    }
}
