/*
 * Only measurement changes: the width spec passes through unchanged. The height spec is replaced
 * by a very large at-most bound, so GridView measures every row and reports their total as its
 * height.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a scrolling page: it never scrolls
 * itself.
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, as an upper bound: the grid takes what its
        // rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the 30 size bits of a measure spec, whose top two bits hold
        // the mode. The parent's real height spec is dropped, so a fixed layout_height is not
        // honoured.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
