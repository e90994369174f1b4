/*
 * FrameLayout that, when the parent gives an AT_MOST width, keeps its own width at least 90 dp
 * short of that limit.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MsgRightContainer extends FrameLayout {
    public MsgRightContainer(Context context) {
        super(context);
    }

    public MsgRightContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgRightContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures once normally; if the result exceeds the parent limit minus 90 dp, it measures
     * again with that width as EXACTLY so the children fit the narrower space. For example at
     * density 2 a 720 px limit gives a 540 px cap, and a 600 px first result is remeasured at
     * exactly 540. Under EXACTLY or UNSPECIFIED the first result stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //widthMeasureSpec：给出了父容器建议的宽度模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //如果父容器的模式为AT_MOST,最大值为widthSize
        if (widthMode == MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();
            int maxChildWidth = widthSize - dipToPx(90);
            if (measuredWidth > maxChildWidth) {
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
                super.onMeasure(childWidthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dipToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
