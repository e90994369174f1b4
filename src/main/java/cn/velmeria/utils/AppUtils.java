/*
 * Forwards a status-change listener, keyed by obj, to the activity lifecycle held by Utils.
 */
package cn.velmeria.utils;

public final class AppUtils {

    public static void addOnAppStatusChangedListener(final Object obj,final Utils.OnAppStatusChangedListener listener) {
        Utils.getActivityLifecycle().addOnAppStatusChangedListener(obj,listener);
    }

}
