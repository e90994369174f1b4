/*
 * Wraps both touch entry points of ViewPager in the same catch. When the superclass throws
 * IllegalArgumentException, the event is reported as neither intercepted nor consumed, so the
 * gesture is lost but the app keeps running.
 */
package cn.velmeria.hospital.school.ui.tw.common.photobroswer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the picture browser. Zoomable pictures take pinch gestures whose pointers the
 * pager may lose track of; such a touch is dropped instead of crashing the pager.
 */
public class PicViewPager extends ViewPager {

    public PicViewPager(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation calls when the pager is declared
     * in XML.
     */
    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // "pointerIndex out of range" after a pinch: not a page drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false tells the parent view that this event was not consumed.
            return false;
        }
    }
}
