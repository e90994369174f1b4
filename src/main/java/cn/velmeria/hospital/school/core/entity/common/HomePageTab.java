/*
 * Immutable record that binds a tab's ID and title to the support-library Fragment shown for it.
 * It holds the Fragment instance that was passed in, not a way to create one.
 */
package cn.velmeria.hospital.school.core.entity.common;

import android.support.v4.app.Fragment;

/**
 * 一个标签页：ID、标题和对应的 Fragment。
 */
public class HomePageTab {
    private int id;
    private String title;
    private Fragment fragment;

    public HomePageTab(int id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
