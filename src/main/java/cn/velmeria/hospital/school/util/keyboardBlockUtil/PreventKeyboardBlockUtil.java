/*
 * getInstance keeps one helper, for the last activity asked for. showBoardView names the view to
 * protect, register hooks adjust to the content view's global layout events, and unRegister
 * removes the hook and puts the offset back to 0. Every layout pass runs adjust. adjust measures
 * the visible window, decides whether a keyboard is up, and sets the content's translationY by the
 * overlap. unRegister also clears the shared static instance, so the next getInstance builds a
 * fresh helper.
 */
package cn.velmeria.hospital.school.util.keyboardBlockUtil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps one view of a screen above the soft keyboard: while the keyboard covers that view, the
 * screen's content is moved up just far enough to show it; when the keyboard goes, the content
 * goes back. Register it while the screen is in front (onResume) and unregister it in onPause.
 */
public class PreventKeyboardBlockUtil {

    /**
     * A drop of the visible window by more than this share of the screen is a keyboard, not a
     * system bar.
     */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    /**
     * This is the one live helper; when a different activity asks, the old one is unregistered and
     * replaced.
     */
    private static PreventKeyboardBlockUtil sInstance;

    private final Activity mActivity;
    private final View mContentView;
    private View mBoardView;
    private boolean mRegistered;

    /**
     * Kept in a field so that the same listener object can be removed in unRegister.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::adjust;

    private PreventKeyboardBlockUtil(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(android.R.id.content);
    }

    /**
     * The helper of activity; asking for another activity unregisters the previous one's.
     */
    public static PreventKeyboardBlockUtil getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            if (sInstance != null) {
                sInstance.unRegister();
            }
            sInstance = new PreventKeyboardBlockUtil(activity);
        }
        return sInstance;
    }

    /**
     * The view that must stay above the keyboard, e.g. the input box or the commit button.
     */
    public PreventKeyboardBlockUtil showBoardView(View boardView) {
        mBoardView = boardView;
        return this;
    }

    public PreventKeyboardBlockUtil register() {
        // A second register call does nothing, so the listener is never added twice; without a
        // content view, nothing is registered.
        if (!mRegistered && mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            mRegistered = true;
        }
        return this;
    }

    /**
     * Stops following the keyboard and puts the content back in place.
     */
    public void unRegister() {
        if (mRegistered) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRegistered = false;
            mContentView.setTranslationY(0);
        }
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private void adjust() {
        if (mBoardView == null) {
            return;
        }
        View rootView = mContentView.getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getHeight();
        // Example: a root 2000 px tall whose visible bottom drops to 1200 loses 800 px, which is
        // more than 300, so the keyboard counts as up. A 120 px loss is only 6%, which is below
        // the threshold.
        boolean keyboardShown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight * KEYBOARD_MIN_SHARE;
        float translation = 0;
        if (keyboardShown) {
            int[] location = new int[2];
            mBoardView.getLocationOnScreen(location);
            // Where the view's bottom would be with the content in place.
            float bottom = location[1] + mBoardView.getHeight() - mContentView.getTranslationY();
            // Example: the content is already moved up 200, and the view sits on screen from 1100
            // to 1200. This gives 1200 + 200 = 1400, the same as before moving, so the offset
            // stays the same across layout passes.
            if (bottom > visible.bottom) {
                // The result is negative and moves the content up by exactly the overlap, for
                // example 1200 - 1400 = -200.
                translation = visible.bottom - bottom;
            }
        }
        // The call is skipped when the offset has not changed, as on most layout passes.
        if (mContentView.getTranslationY() != translation) {
            mContentView.setTranslationY(translation);
        }
    }
}
