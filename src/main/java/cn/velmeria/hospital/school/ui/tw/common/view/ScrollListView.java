package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 释义：重写ListView，实现在ScrollVIew 中的自适应高度
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当 MeasureSpec.EXACTLY 时，测量结果值必须是 MeasureSpec 中的值。
     * 当 MeasureSpec.AT_MOST 时，测量结果值必须是小于等于 MeasureSpec 中的值。
     * 当 MeasureSpec.UNSPECIFIED 时，测量结果值没有任何限制。
     * MeasureSpec.UNSPECIFIED 在绝大多数的时候没有机会同我们见面，
     * 通常 MeasureSpec.EXACTLY 会表示 match_parent 和确定的 dp 大小，类似如 100dp；
     * MeasureSpec.AT_MOST 会表示 wrap_content。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. 0x1FFFFFFF is Integer.MAX_VALUE >> 2, a large size
        // that stays clear of the two mode bits. With AT_MOST, the list measures every row and
        // takes its full height, and the outer ScrollView does the scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
