// Stand-in for the tab-layout library's listener.CustomTabEntity: what one tab of CommonTabLayout shows.
package com.flyco.tablayout.listener;

/** Title and icons of one tab; an icon id of 0 means no icon. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
