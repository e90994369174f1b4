/*
 * Reads the current display width in pixels through the application object that utilcode's
 * Utils.getApp returns, so the value follows the current orientation.
 */
package cn.velmeria.doctorlibrary.util.screen;

import com.blankj.utilcode.util.Utils;

/**
 * Screen measures of the running app.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
