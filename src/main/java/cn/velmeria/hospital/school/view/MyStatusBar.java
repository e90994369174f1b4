/*
 * Only measurement differs from a plain View: the width follows the parent's spec as usual, while
 * the height is always the status bar height from BarUtils.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

/**
 * A blank bar exactly as tall as the system status bar, for screens that draw under it: put it at
 * the top so the content starts below the status bar.
 */
public class MyStatusBar extends View {

    public MyStatusBar(Context context) {
        this(context, null);
    }

    public MyStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is ignored, so a layout_height in XML has no effect on this bar.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), BarUtils.getStatusBarHeight());
    }
}
