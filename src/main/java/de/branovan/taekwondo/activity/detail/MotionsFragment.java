/*
 * Hosts the motions ListView and connects it to a MotionAdapter. A tap adds the tapped phrase as a
 * marker to the LoopSelection owned by the parent DetailFragment, passes the selection to the
 * activity once it is complete or empty, and repaints the rows. refresh, called when the pager
 * selects this page, first shows a one-time showcase on the list and then redraws it. The parent
 * must be a DetailFragment and the activity a BaseFragmentActivity. The list is found through the
 * activity's view tree, not through this fragment's view.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.callbacks.StateListenerAdapter;
import de.branovan.taekwondo.paid.R;

public final class MotionsFragment extends Fragment {

    public static MotionsFragment newInstance() {
        return new MotionsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void showShowcase(final FragmentActivity activity) {
        // The showcase appears only until the preference is set, which happens when the showcase
        // hides.
        if (!AppPreferences.isLoopShowcaseShown(activity.getApplication())) {
            final View v = activity.findViewById(R.id.listViewMotions);
            if (v != null) {
                final ShowcaseView sv = new ShowcaseView.Builder(activity).setTarget(new ViewTarget(v))
                        .setContentTitle(R.string.showcase_loop_title).setContentText(R.string.showcase_loop).build();
                final StateListenerAdapter listener = new StateListenerAdapter() {
                    @Override
                    public void onShowcaseViewDidHide(final ShowcaseView showcaseView) {
                        AppPreferences.setLoopShowcaseShown(activity, true);
                        v.setEnabled(true);
                    }
                };
                sv.setOnShowcaseEventListener(listener);

                // Taking focus lets the back key close the showcase. Other keys, and back while
                // the showcase is not showing, return false and pass on.
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && sv.isShown()) {
                                sv.hide();
                                return true;
                            }
                            return false;
                        }
                    });
                }

                // The list stays disabled while the showcase is up and is enabled again in the
                // hide callback.
                v.setEnabled(false);
                sv.show();
            }
        }
    }

    public void refresh(final FragmentActivity activity) {
        showShowcase(activity);

        final ListView v = (ListView) activity.findViewById(R.id.listViewMotions);
        if (v != null) {
            // invalidateViews redraws the visible rows so activation follows the current
            // selection.
            v.invalidateViews();
        }
    }

    private void setupList() {
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();

        final ListView v = (ListView) activity.findViewById(R.id.listViewMotions);
        // If the list is not found, neither the adapter nor the click listener is set.
        if (v != null) {
            final MotionAdapter ad = new MotionAdapter(activity, this);
            v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final LoopSelection selection = ((DetailFragment) getParentFragment()).loopSelection;
                    selection.addMarker(activity.motions.get(position));
                    // A selection holding only one marker stays local; the activity sees it only
                    // once it is complete or cleared.
                    if (selection.isComplete() || selection.isEmpty()) {
                        ((BaseFragmentActivity) getContext()).setLoopSelection(selection);
                    }

                    // Repaints the rows so the activated range follows the new marker.
                    ad.notifyDataSetChanged();
                }

            });
            v.setAdapter(ad);
        }
    }

    public void notifyMotionsChanged(final BaseFragmentActivity activity) {
        // The adapter is assumed to be the MotionAdapter set in setupList; call this after the
        // activity's motions list changes.
        final ListView v = (ListView) activity.findViewById(R.id.listViewMotions);
        if (v != null) {
            ((MotionAdapter) v.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * MotionAdapter calls this for every bound row, so the parent must be a DetailFragment whose
     * view has been created.
     */
    public LoopSelection getLoopSelection() {
        return ((DetailFragment) getParentFragment()).loopSelection;
    }
}
