/*
 * setProgress clamps and stores the value and redraws only when it changes. onMeasure defaults to
 * a 40 dp square. onDraw fits the ring into the largest centered square, then draws the full
 * track, the progress arc over it and the percentage text on top.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.velmeria.utils.DisplayUtil;

/**
 * A ring that fills clockwise from the top with the progress (0-100), the percentage written in
 * its middle; used over a picture that is loading.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * After setProgress this is always within 0 to 100; it starts at 0.
     */
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = DisplayUtil.dp2px(3);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(ringWidth);
        mRingPaint.setColor(0x66FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF049EFF);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(DisplayUtil.sp2px(12));
    }

    /**
     * The progress, held to 0-100.
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        int value = Math.max(0, Math.min(MAX, progress));
        if (value != mProgress) {
            mProgress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = DisplayUtil.dp2px(40);
        // resolveSize uses 40 dp unless the parent sets an exact size or offers less.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on its path, so the oval is inset by half the ring width to keep
        // the ring inside the view.
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Example: a 120 by 80 view with a 6 px stroke gives half 3 and size 80. left is 20 + 3 =
        // 23 and top is 3, so the oval spans 23 to 97 by 3 to 77, a circle of diameter 74.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // -90 starts the arc at the top. Example: 25% sweeps 360 * 25 / 100 = 90 degrees
        // clockwise, ending at the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the average of ascent and descent puts the middle of
        // the glyphs on the view's center line.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mProgress + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
