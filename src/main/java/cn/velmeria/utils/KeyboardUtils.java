/*
 * Hides the soft keyboard by delegating to utilcode's KeyboardUtils, starting either from an
 * activity or from a view; nothing is kept between calls.
 */
package cn.velmeria.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the soft keyboard, through utilcode's KeyboardUtils.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
}
