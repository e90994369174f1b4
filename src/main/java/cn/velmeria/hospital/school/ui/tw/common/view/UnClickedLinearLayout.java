/*
 * Overrides only touch handling, gating it on isEnabled.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while disabled, takes every touch itself, so none of its children can be
 * tapped or edited.
 */
public class UnClickedLinearLayout extends LinearLayout {

    public UnClickedLinearLayout(Context context) {
        super(context);
    }

    public UnClickedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, intercepting stops each event before any child; when enabled,
        // LinearLayout's own handling decides.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the touch while disabled also keeps it from reaching the views behind this
        // one.
        return !isEnabled() || super.onTouchEvent(event);
    }
}
