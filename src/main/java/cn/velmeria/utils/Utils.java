/*
 * Gives the rest of this package access to the Application, the top activity, app metadata and app
 * foreground or background events, all through utilcode. ActivityLifecycle is a single shared
 * registry of status listeners keyed by owner. Adding a listener for an owner replaces and
 * unregisters that owner's previous one. An Activity owner is removed on its own when that
 * activity is destroyed.
 */
package cn.velmeria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application and its activities, through utilcode's Utils (which finds the application by
 * itself, or takes it from com.blankj.utilcode.util.Utils.init) and its activity tracking.
 */
public final class Utils {

    /**
     * One registry for the process; getActivityLifecycle always returns this same instance.
     */
    private static final ActivityLifecycle ACTIVITY_LIFECYCLE = new ActivityLifecycle();

    private Utils() {
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /**
     * The activity on top of the stack, or the application when no activity is alive.
     */
    public static Context getTopActivityOrApp() {
        Activity topActivity = ActivityUtils.getTopActivity();
        return topActivity != null ? topActivity : getApp();
    }

    public static boolean isApkInDebug() {
        return AppUtils.isAppDebug();
    }

    /**
     * The installed version name, e.g. "0.1.09".
     */
    public static String getAppVersion() {
        return AppUtils.getAppVersionName();
    }

    /**
     * Opens the system's detail page of this app (permissions and the like).
     */
    public static void gotoAppDetailSetting() {
        AppUtils.launchAppDetailsSettings();
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    /**
     * Told when the app comes to the foreground or goes to the background.
     */
    public interface OnAppStatusChangedListener extends com.blankj.utilcode.util.Utils.OnAppStatusChangedListener {
    }

    /**
     * App status listeners, one per owner object: adding again for the same owner replaces its
     * listener.
     */
    public static final class ActivityLifecycle {

        /**
         * Owner to its current listener. The map holds owners strongly, so an entry stays until it
         * is replaced or its activity is destroyed.
         */
        private final Map<Object, OnAppStatusChangedListener> listeners = new HashMap<>();

        private ActivityLifecycle() {
        }

        public synchronized void addOnAppStatusChangedListener(Object owner, OnAppStatusChangedListener listener) {
            // put returns the owner's previous listener. It is unregistered from utilcode so only
            // the newest one is called. The destroy hook is attached only on an Activity's first
            // add, so replacing a listener never stacks hooks. Owners that are not activities keep
            // their entry until the same owner adds again.
            OnAppStatusChangedListener old = listeners.put(owner, listener);
            if (old != null) {
                AppUtils.unregisterAppStatusChangedListener(old);
            } else if (owner instanceof Activity) {
                releaseOnDestroy((Activity) owner);
            }
            // Registered after the old listener is removed, so at no point are two listeners for
            // the same owner active.
            AppUtils.registerAppStatusChangedListener(listener);
        }

        /**
         * Synchronized on the same registry as add, so a removal on destroy cannot interleave with
         * a replacement.
         */
        private synchronized void removeOwner(Object owner) {
            OnAppStatusChangedListener old = listeners.remove(owner);
            if (old != null) {
                AppUtils.unregisterAppStatusChangedListener(old);
            }
        }

        private void releaseOnDestroy(Activity owner) {
            // When the activity is destroyed, its owner entry is removed and its listener
            // unregistered, which lets the activity be collected.
            ActivityUtils.addActivityLifecycleCallbacks(owner, new com.blankj.utilcode.util.Utils.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    removeOwner(activity);
                }
            });
        }
    }
}
