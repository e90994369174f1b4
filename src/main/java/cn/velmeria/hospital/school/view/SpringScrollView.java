/*
 * Adds an overscroll pull to NestedScrollView by moving its first child with translationY instead
 * of scrolling. onTouchEvent measures the finger's travel between moves. At either end it takes
 * over the move and skips the normal scroll, and on release it animates the translation back to
 * zero. mPulling carries the pull from one move to the next until the content is back in place.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A scroll view that gives at its ends: dragged on past the top or the bottom, its content
 * follows the finger at half the distance, and springs back in place when let go.
 */
public class SpringScrollView extends NestedScrollView {

    private static final float DAMPING = 0.5f;
    private static final int SPRING_BACK_DURATION = 300;

    private float mLastY;
    private boolean mPulling;

    public SpringScrollView(Context context) {
        super(context);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records y here too. A drag the view intercepts may not deliver ACTION_DOWN to
        // onTouchEvent, and the first move's distance is measured from mLastY.
        mLastY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Stops a running spring-back so a new drag starts from the content's current
                // translation.
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // canScrollVertically(-1) is false when there is no room left upward, that is, at
                // the top.
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                if (mPulling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    // Example: a 40-pixel drag down at the top moves the content 20 pixels.
                    float next = translation + dy * DAMPING;
                    // Once back in place the drag scrolls the content again.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        // Example: at translation 10, a 30-pixel upward move gives 10 - 15 = -5,
                        // which is clamped to 0.
                        next = 0;
                    }
                    content.setTranslationY(next);
                    mPulling = next != 0;
                    if (mPulling) {
                        // Consumes the move so the scroll view does not also scroll.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(SPRING_BACK_DURATION)
                            .setInterpolator(new DecelerateInterpolator()).start();
                }
                // Cleared on every release or cancel, so the next gesture only pulls again from an
                // end.
                mPulling = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
