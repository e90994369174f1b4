/*
 * Keeps one process-wide broadcast PendingIntent aimed at AlarmReceiver and schedules it with the
 * system AlarmManager. Below KitKat, register sets a repeating one-minute alarm; from KitKat on it
 * sets one exact alarm, which setAlarmFromKitkat replaces each time it is called. unregister
 * cancels the alarm and drops the intent.
 */
package cn.velmeria.hospital.school.core.manager.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.receiver.AlarmReceiver;

public class AppAlarmManager {
    private static volatile AppAlarmManager mInstance;
    private static final String TAG = AppAlarmManager.class.getSimpleName();

    /**
     * Double-checked locking on the volatile field makes concurrent first calls build only one
     * instance.
     */
    public static AppAlarmManager getInstance() {
        if (mInstance == null) {
            synchronized (AppAlarmManager.class) {
                if (mInstance == null) {
                    mInstance = new AppAlarmManager();
                }
            }
        }

        return mInstance;
    }

    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;

    private AppAlarmManager() {
        Intent intent = new Intent(AppApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("cn.velmeria.doctorclient.action.alarm.manager");
        mPendingIntent = PendingIntent.getBroadcast(AppApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager = (AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Cancelling here removes any alarm already set with a matching intent, so scheduling
        // starts with none pending.
        mAlarmManager.cancel(mPendingIntent);
    }


    public boolean register() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 1 * 60 * 1000 is 60000 ms, so the receiver fires about once a minute until
            // cancelled.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime(), 1 * 60 * 1000, mPendingIntent);
        } else {
            setAlarmFromKitkat(SystemClock.elapsedRealtime());
        }
        return true;
    }

    public void setAlarmFromKitkat(long nextTimeMs) {
        // setExact fires only once, so each further alarm needs another call here with the next
        // time.
        mAlarmManager.cancel(mPendingIntent);
        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeMs, mPendingIntent);
    }


    public boolean unregister() {
        if (mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        mPendingIntent = null;
        return true;
    }
}
