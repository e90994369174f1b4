// Stand-in for the tab-layout library's listener.OnTabSelectListener: told which tab was tapped.
package com.flyco.tablayout.listener;

/** A tap on a tab: onTabSelect when it becomes the current tab, onTabReselect when it already was. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
