/*
 * The builder gathers tab entities and fragments as pairs, plus an optional screen listener. start
 * hands the entities to the tab row, installs a listener that switches pages before forwarding
 * taps, and opens page 0. Every page switch, from a tap or from setCurrentPage, goes through
 * showPage. showPage keeps currentPage, and on its first run only it adds all fragments to the
 * container in one transaction. currentPage and fragmentsAdded persist between calls, and start is
 * what wires the tab row to showPage, so it should run once after build.
 */
package cn.velmeria.hospital.school.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a CommonTabLayout to fragments in a container: tab i shows fragment i. A tapped tab, or
 * setCurrentPage, shows its fragment and hides the others. Every fragment is added when the first
 * page shows, the others hidden, so each keeps its state and a screen may hand its data to every
 * page at once. The page shown first is told that it is visible (setUserVisibleHint) once the
 * screen shows. The screen's own listener hears the taps after the switch.
 */
public class TabLayoutManager {

    private final FragmentManager fragmentManager;
    private final CommonTabLayout tabLayout;
    private final int containerViewId;
    private final ArrayList<CustomTabEntity> tabEntities;
    /**
     * This is the builder's own list rather than a copy; entry i is the page for tabEntities entry
     * i.
     */
    private final List<Fragment> fragments;
    private final OnTabSelectListener onTabSelectListener;
    /**
     * Starts at -1, so the very first showPage call never takes the early return.
     */
    private int currentPage = -1;
    /**
     * Becomes true after the first transaction; from then on showPage only shows and hides.
     */
    private boolean fragmentsAdded;

    private TabLayoutManager(Builder builder) {
        fragmentManager = builder.activity.getSupportFragmentManager();
        tabLayout = builder.tabLayout;
        containerViewId = builder.containerViewId;
        tabEntities = builder.tabEntities;
        fragments = builder.fragments;
        onTabSelectListener = builder.onTabSelectListener;
    }

    /**
     * Builds the tabs and shows the first page.
     */
    public void start() {
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The page switches before the screen's listener runs, so that listener already
                // sees the new currentPage.
                showPage(position);
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
                // A reselected tab leaves the page as it is; only the screen's listener hears
                // about it.
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabReselect(position);
                }
            }
        });
        // Opens page 0 through the same path as a tap, but without telling the screen's listener.
        setCurrentPage(0);
    }

    /**
     * Makes tab position current and shows its fragment; the screen's listener is not told.
     * A position outside the tabs does nothing.
     */
    public void setCurrentPage(int position) {
        // Bounds are checked against the fragment list only, not the tab entities.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        tabLayout.setCurrentTab(position);
        showPage(position);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void showPage(int position) {
        // Showing the current page again does nothing, so repeated taps or calls start no
        // transaction.
        if (position == currentPage) {
            return;
        }
        currentPage = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Example with three pages and a first call at position 0: all three are added, then 0
            // is shown while 1 and 2 are hidden, all in one transaction.
            if (!fragment.isAdded() && !fragmentsAdded) {
                transaction.add(containerViewId, fragment);
            }
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // The posted lambda reads currentPage when it runs, so it tells whichever page is current
        // at that moment.
        if (!fragmentsAdded) {
            // A hidden page hears onHiddenChanged when it shows; the first page, never hidden, is
            // told here once the screen shows it (after the window attaches), as a fragment pager
            // tells its page.
            tabLayout.post(() -> fragments.get(currentPage).setUserVisibleHint(true));
        }
        fragmentsAdded = true;
        transaction.commitAllowingStateLoss();
    }

    public static class Builder {
        private FragmentActivity activity;
        private CommonTabLayout tabLayout;
        private int containerViewId;
        private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();
        private OnTabSelectListener onTabSelectListener;

        /**
         * The screen, its tab row and the container its fragments go in.
         */
        public Builder init(FragmentActivity activity, CommonTabLayout tabLayout, int containerViewId) {
            this.activity = activity;
            this.tabLayout = tabLayout;
            this.containerViewId = containerViewId;
            return this;
        }

        /**
         * Adds one tab and the fragment it shows, after those added before.
         */
        public Builder addTab(CustomTabEntity tabEntity, Fragment fragment) {
            tabEntities.add(tabEntity);
            fragments.add(fragment);
            return this;
        }

        /**
         * Adds tabs and their fragments, paired by position.
         */
        public Builder setTabs(List<? extends CustomTabEntity> tabEntities, List<? extends Fragment> fragments) {
            this.tabEntities.addAll(tabEntities);
            this.fragments.addAll(fragments);
            return this;
        }

        public Builder setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
            this.onTabSelectListener = onTabSelectListener;
            return this;
        }

        public TabLayoutManager build() {
            return new TabLayoutManager(this);
        }
    }
}
