/*
 * Converts dp and sp values to whole pixels through utilcode's SizeUtils and hands out the
 * application's display metrics; every method is static and needs only the application that
 * Utils.getApp() returns.
 */
package cn.velmeria.utils;

import android.util.DisplayMetrics;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Unit conversion (rounded to whole pixels, through utilcode's SizeUtils) and the screen metrics.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * Same as dp2px.
     */
    public static int dip2px(float dip) {
        return SizeUtils.dp2px(dip);
    }

    public static int sp2px(float sp) {
        return SizeUtils.sp2px(sp);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }
}
