// Stand-in for the animated play-button library's ENPlayView: a button face that shows "play"
// (a triangle) or "pause" (two bars), turning from one to the other over the duration set.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Play/pause face: play() turns it to the pause bars (playing), pause() back to the triangle. */
public class ENPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 1200;
    /** 0 shows the play triangle, 1 the pause bars. */
    private float mFraction;
    private ValueAnimator mAnimator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Shows the playing state (pause bars). */
    public void play() {
        animateTo(1f);
    }

    /** Shows the paused state (play triangle). */
    public void pause() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mFraction == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = size / 2f;
        // Triangle, fading out as the bars fade in.
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mPath.reset();
        mPath.moveTo(cx - half * 0.8f, cy - half);
        mPath.lineTo(cx + half, cy);
        mPath.lineTo(cx - half * 0.8f, cy + half);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Pause bars.
        mPaint.setAlpha((int) (255 * mFraction));
        float bar = half / 2.5f;
        canvas.drawRect(cx - half * 0.7f, cy - half, cx - half * 0.7f + bar, cy + half, mPaint);
        canvas.drawRect(cx + half * 0.7f - bar, cy - half, cx + half * 0.7f, cy + half, mPaint);
    }
}
