/*
 * ViewPager whose touch-driven paging can be switched on and off at run time with setScrollAble.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能:嵌套滑动的viewpager
 */
public class NestScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager pages like a plain ViewPager until it is disabled.
     */
    private boolean isScrollAble = true;//是否可以滑动

    public NestScrollViewPager(Context context) {
        this(context, null);
    }

    public NestScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When disabled, the pager neither intercepts nor handles touches, so events pass to child
     * views and swipes no longer change the page; code that changes pages directly is not affected
     * by these overrides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isScrollAble && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollAble && super.onTouchEvent(ev);
    }

    public boolean isScrollAble() {
        return isScrollAble;
    }

    public void setScrollAble(boolean isScrollAble) {
        this.isScrollAble = isScrollAble;
    }
}
