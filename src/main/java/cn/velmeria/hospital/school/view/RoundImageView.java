/*
 * The rounded path is rebuilt whenever the size changes and then reused on every draw. onDraw
 * clips to that path around the normal image drawing. Because the background is drawn before
 * onDraw, only the picture is cut, not the background.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.velmeria.utils.DisplayUtil;

/**
 * An image view whose picture is cut to rounded corners (4dp).
 */
public class RoundImageView extends AppCompatImageView {

    private static final int CORNER_DP = 4;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is in pixels and fixed at construction; it does not follow later density
        // changes.
        mRadius = DisplayUtil.dp2px(CORNER_DP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        // The path always covers the whole w by h area, with mRadius on each corner.
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
