/*
 * Immutable tab description that the tab layout reads only through the CustomTabEntity getters.
 * Nothing can be changed after construction.
 */
package cn.velmeria.hospital.school.core.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 一个标签页的标题和选中/未选中图标，供 CommonTabLayout 使用；只给标题时图标为 0。
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    /**
     * Drawable resource IDs; both stay 0 when the title-only constructor is used.
     */
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title) {
        this.title = title;
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
