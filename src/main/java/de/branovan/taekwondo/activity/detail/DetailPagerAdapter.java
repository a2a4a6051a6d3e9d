/*
 * Supplies the three detail pages to the ViewPager using fragments held by the host activity, and
 * hooks the activity's SlidingTabLayout to the pager for tab labels and page-change callbacks.
 * Because it is built on DetailFragment's child fragment manager, the pages belong to that
 * fragment. Every page selection reports the page's tag to DetailFragment and updates
 * videoTabSelected. It also refreshes the motions page when position 2 is chosen, and shows or
 * hides the video controls to match.
 */
package de.branovan.taekwondo.activity.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.paid.R;

/**
 * Page positions 0, 1 and 2 are video, diagram and description. titles, fragmentTags and the
 * positions in getItem must stay in that same order.
 */
class DetailPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final String[] titles;
    private final String[] fragmentTags;
    private final DetailFragment detailFragment;
    private final SlidingTabLayout tabLayout;
    private final ViewPager viewPager;
    /**
     * Starts as true because the pager opens on position 0, and ViewPager does not call
     * onPageSelected for the initial page.
     */
    private boolean videoTabSelected;

    public DetailPagerAdapter(final DetailFragment detailFragment, final ViewPager pager) {
        super(detailFragment.getChildFragmentManager());

        titles = new String[]{
                detailFragment.getResources().getString(R.string.detail_video),
                detailFragment.getResources().getString(R.string.detail_diagram),
                detailFragment.getResources().getString(R.string.detail_description)
        };
        fragmentTags = new String[]{
                "VideoFragment",
                "MeaningFragment",
                "MotionsFragment"
        };

        this.detailFragment = detailFragment;
        viewPager = pager;
        // The adapter is attached before setViewPager, because setViewPager builds the tab strip
        // from the pager's adapter and its page titles.
        viewPager.setAdapter(this);

        tabLayout = (SlidingTabLayout) detailFragment.getActivity().findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        // The listener is set on the tab layout, which relays the pager's page changes, so both
        // the tab strip and this class see each change.
        tabLayout.setOnPageChangeListener(this);

        videoTabSelected = true;
    }

    public void setTabsVisibility(final int visibility) {
        tabLayout.setVisibility(visibility);
    }

    @Override
    public int getCount() {
        // Fixed at three, the length of titles.
        return titles.length;
    }

    @Override
    public Fragment getItem(final int position) {
        // FragmentPagerAdapter calls this only when the child manager has no fragment for the
        // position yet. The activity supplies the instances, and any position outside 0 to 2
        // yields null.
        final BaseFragmentActivity activity = (BaseFragmentActivity) detailFragment.getActivity();
        if (position == 0) {
            return activity.getDetailController();
        } else if (position == 1) {
            return activity.createDetailPage();
        } else if (position == 2) {
            return activity.getMotionsFragment();
        }
        return null;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public void onPageSelected(final int position) {
        // Every selection reports the tab's tag through onTabSelected.
        detailFragment.onTabSelected(fragmentTags[position]);

        if (position == 0) {
            videoTabSelected = true;
        } else {
            videoTabSelected = false;
        }

        // Entering the motions page shows its one-time showcase and redraws the rows, so the loop
        // highlighting is current.
        if (position == 2) {
            ((BaseFragmentActivity) detailFragment.getActivity()).getMotionsFragment().refresh(detailFragment.getActivity());
        }

        ((BaseFragmentActivity) detailFragment.getActivity()).getDetailController().setControlsVisible(videoTabSelected);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {}

    public boolean isVideoTabSelected() {
        return videoTabSelected;
    }

    public void showVideoTab() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles[position];
    }
}
