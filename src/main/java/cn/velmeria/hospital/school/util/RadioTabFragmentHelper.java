/*
 * Builder fields are copied into the helper by build. initFragment then shows the starting
 * fragment, and each later setFragment call switches tabs in one transaction. A fragment is added
 * only when it is first chosen; after that it is only shown or hidden.
 */
package cn.velmeria.hospital.school.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment of a list at a time in a container, for a row of radio buttons: a fragment
 * is added the first time it is shown and only hidden when another one is shown, so each keeps
 * its state.
 */
public class RadioTabFragmentHelper {

    private final FragmentManager fragmentManager;
    private final int containerViewId;
    /**
     * This is the list object handed to the builder, not a copy, so later changes to that list
     * change what each index shows.
     */
    private final List<Fragment> fragmentList;
    /**
     * Holds the last index accepted by setFragment, or the builder's starting index before any
     * call.
     */
    private int currentTab;

    private RadioTabFragmentHelper(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerViewId = builder.containerViewId;
        fragmentList = builder.fragmentList;
        currentTab = builder.currentTab;
    }

    /**
     * Shows the fragment of the current tab given to the builder.
     */
    public void initFragment() {
        setFragment(currentTab);
    }

    /**
     * Shows the fragment at index and hides the others; an index outside the list does nothing.
     */
    public void setFragment(int index) {
        // An out-of-range index leaves both currentTab and the screen unchanged; with an empty
        // list, every call returns here.
        if (index < 0 || index >= fragmentList.size()) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Example with three fragments and index 1: fragment 1 is added on its first visit and
            // shown on later ones. Fragments 0 and 2 are hidden only if they were added before.
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(containerViewId, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a switch made after the activity saved its state go through
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private int containerViewId;
        private List<Fragment> fragmentList = new ArrayList<>();
        private int currentTab;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setContainerViewId(int containerViewId) {
            this.containerViewId = containerViewId;
            return this;
        }

        public Builder setFragmentList(List<Fragment> fragmentList) {
            this.fragmentList = fragmentList;
            return this;
        }

        public Builder setCurrentTab(int currentTab) {
            this.currentTab = currentTab;
            return this;
        }

        public RadioTabFragmentHelper build() {
            return new RadioTabFragmentHelper(this);
        }
    }
}
