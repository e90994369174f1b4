/*
 * Wraps the system NotificationManager so the app can clear everything it has posted to the status
 * bar. onManagerCreate must run first, because it is the only place the system service is fetched.
 */
package cn.velmeria.hospital.school.core.manager.common;

import android.app.NotificationManager;
import android.content.Context;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.BaseManager;

/**
 * 本应用在通知栏上的通知。
 */
public class LocalNotificationManager extends BaseManager {

    private NotificationManager notificationManager;

    @Override
    public void onManagerCreate(AppApplication application) {
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 清除本应用发出的全部通知
     */
    public void cancleAllNotification() {
        notificationManager.cancelAll();
    }
}
