/*
 * Checks whether the app's notifications are on and opens the matching system settings page.
 * openPermissionSetting picks the page by Android version, and falls back to the app details page
 * when no activity handles the first intent.
 */
package cn.velmeria.hospital.school.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：查询是否开启，打开系统的通知设置页。
 */
public class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * 本应用的通知是否开启
     */
    public static boolean isPermissionOpen(Context context) {
        // NotificationManagerCompat answers on every version, including those without per-app
        // notification switches.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页；系统没有该页面时打开应用详情页。
     */
    public static void openPermissionSetting(Context context) {
        Intent intent = new Intent();
        // Android 8.0 (O) and later have a per-app notification page addressed by a package name
        // extra. Earlier versions get the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // The new task flag is set here whatever the context is.
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
