/*
 * Slides a FrameLayout's content away and back by scrolling it with a Scroller over 300 ms. slide,
 * slideBack and toggle set the slid-away flag first, then call scrollSmoothTo to start the scroll.
 * computeScroll steps the scroll on each draw until it finishes and calls onScrollEnd, which
 * reports a finished slide away to the listener. Direction and scroll length are read only when a
 * slide starts, so set them before calling slide().
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A panel whose content slides out of its bounds and back. Direction 0 slides sideways, 1 up and
 * down; the scroll length is how far, in pixels, the content is scrolled when slid away (so a
 * negative length of the panel's height moves it down out of sight, the panel's width moves it
 * out to the left). The panel counts as shown only while its content is in place.
 */
public class SlideMenu extends FrameLayout {

    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;

    private static final int DURATION = 300;

    private final Scroller mScroller;
    private int mDirection = DIRECTION_HORIZONTAL;
    /**
     * Used as is for the scroll offset, following View.scrollTo: a positive x moves the content
     * left and a positive y moves it up.
     */
    private int mScrollLength;
    /**
     * True once slide() has sent the content away, until slideBack().
     */
    private boolean mSlidAway;
    private OnSlidePercentListener mOnSlidePercentListener;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setScrollLength(int scrollLength) {
        mScrollLength = scrollLength;
    }

    /**
     * Hears when the content starts back in (true) and when it has gone (false).
     */
    public void setOnSlidePercentListener(OnSlidePercentListener onSlidePercentListener) {
        mOnSlidePercentListener = onSlidePercentListener;
    }

    /**
     * Slides the content away by the scroll length.
     */
    public void slide() {
        mSlidAway = true;
        if (mDirection == DIRECTION_VERTICAL) {
            scrollSmoothTo(0, mScrollLength);
        } else {
            scrollSmoothTo(mScrollLength, 0);
        }
    }

    /**
     * Slides the content back in place.
     */
    public void slideBack() {
        // The flag is cleared before the listener hears true, so isShown() no longer returns false
        // because of the flag while the content returns.
        mSlidAway = false;
        if (mOnSlidePercentListener != null) {
            mOnSlidePercentListener.onSlidePercent(true);
        }
        scrollSmoothTo(0, 0);
    }

    /**
     * Slides away when shown, back when slid away.
     */
    public void toggle() {
        if (mSlidAway) {
            slideBack();
        } else {
            slide();
        }
    }

    /**
     * Shown on screen and its content not slid away.
     */
    @Override
    public boolean isShown() {
        return !mSlidAway && super.isShown();
    }

    private void scrollSmoothTo(int x, int y) {
        // Stops any running scroll where it is. A toggle in mid-slide then starts the new scroll
        // from the current offset.
        mScroller.forceFinished(true);
        // At the target already, no scroll would run and computeScroll would never reach
        // onScrollEnd, so it is called here directly. For example, slideBack() while the content
        // is in place ends at once.
        if (x == getScrollX() && y == getScrollY()) {
            onScrollEnd();
            return;
        }
        // Example: from scroll (0,0) with vertical direction and length -800, y moves by -800 over
        // 300 ms.
        mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished. onScrollEnd therefore
        // runs once, on the step where isFinished() first turns true.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished()) {
                onScrollEnd();
            }
        }
    }

    private void onScrollEnd() {
        // Only the end of a slide away is reported. slideBack() has already reported true when it
        // started.
        if (mSlidAway && mOnSlidePercentListener != null) {
            mOnSlidePercentListener.onSlidePercent(false);
        }
    }

    public interface OnSlidePercentListener {
        /**
         * @param borderVisible true when the content comes back in view, false once it has gone
         */
        void onSlidePercent(boolean borderVisible);
    }
}
