/*
 * Builds and shows a top-of-screen snackbar from chained settings. The with() instance collects
 * the message, duration and optional colors. show() creates a design-library Snackbar, styles its
 * view and moves it to the top before showing it. Each show() builds a new Snackbar, so the same
 * builder can show the message again with identical settings.
 */
package cn.velmeria.utils;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A snackbar shown at the top of the screen, built on the design library's Snackbar:
 * with(view).setBgColor(..).setMessageColor(..).setDuration(..).setMessage(..).show().
 */
public final class TSnackbarUtils {

    private final View view;
    private CharSequence message = "";
    private int duration = Snackbar.LENGTH_SHORT;
    /**
     * Boxed colors: null means never set, leaving Snackbar's own background and text color.
     */
    private Integer bgColor;
    private Integer messageColor;

    private TSnackbarUtils(View view) {
        this.view = view;
    }

    /**
     * view: any view of the screen; the snackbar goes into the nearest CoordinatorLayout or the
     * window's content.
     */
    public static TSnackbarUtils with(View view) {
        return new TSnackbarUtils(view);
    }

    public TSnackbarUtils setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TSnackbarUtils setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    /**
     * Snackbar's durations: -1 short, 0 long, -2 until dismissed, or a time in milliseconds.
     */
    public TSnackbarUtils setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbarUtils setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public Snackbar show() {
        // Snackbar.make throws IllegalArgumentException when no suitable parent is found above
        // view, so the view must already be in a window's hierarchy.
        Snackbar snackbar = Snackbar.make(view, message, duration);
        View snackbarView = snackbar.getView();
        if (bgColor != null) {
            snackbarView.setBackgroundColor(bgColor);
        }
        if (messageColor != null) {
            // The message TextView is looked up by the design library's id; when it is not found,
            // the color is skipped and no error is raised.
            TextView messageView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            if (messageView != null) {
                messageView.setTextColor(messageColor);
            }
        }
        ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
        // The layout params type follows the snackbar's parent: a CoordinatorLayout or the content
        // FrameLayout. Any other type keeps its gravity and the snackbar stays at its usual place.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // The params are set back on the view so the changed gravity takes effect before show().
        snackbarView.setLayoutParams(params);
        snackbar.show();
        return snackbar;
    }
}
