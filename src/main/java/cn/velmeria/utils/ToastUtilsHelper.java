/*
 * Shows toasts placed differently from utilcode's default, building each one with utilcode's
 * ToastUtils.make so settings never leak between toasts.
 */
package cn.velmeria.utils;

import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Toasts placed other than utilcode's default, through utilcode's ToastUtils.
 */
public final class ToastUtilsHelper {

    private ToastUtilsHelper() {
    }

    /**
     * A short toast in the middle of the screen.
     */
    public static void showShortCenter(CharSequence text) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(text);
    }
}
