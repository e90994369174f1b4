/*
 * Runs on each keep-alive alarm. It reads the login state and the current user id from
 * AppApplication and sends that id to DcpManager.keepAlive. It then books the next alarm itself,
 * so the chain of alarms goes on only while each run reaches the reschedule.
 */
package cn.velmeria.hospital.school.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.common.AppAlarmManager;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;

/**
 * AppAlarmManager 的定时广播：已登录 DCP 时发送保活，并定下一分钟后的下一次；未登录（如被踢下线）时保活停止。
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * 保活间隔，一分钟
     */
    private static final long KEEP_ALIVE_INTERVAL = 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppApplication.getInstance().isOnLogin()) {
            return;
        }
        int userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        DcpManager.getInstance().keepAlive(userId);
        // The next time is counted from now, not from when this alarm was due. An alarm handled at
        // t books t + 60000 ms, so late delivery pushes every later alarm back.
        AppAlarmManager.getInstance().setAlarmFromKitkat(System.currentTimeMillis() + KEEP_ALIVE_INTERVAL);
    }
}
