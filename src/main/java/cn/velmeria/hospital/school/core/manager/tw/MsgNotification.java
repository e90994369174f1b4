/*
 * Turns each new message reported by a MsgManager into a status notification, a short vibration
 * and a notification sound. The listener registered in the constructor checks each message and
 * runs the steps in order: notification, a per-sender mute check, vibration, then sound. The
 * public fields are read on every message, so changing them takes effect on the next one. The
 * mediaPlayer field marks a sound as still playing, so only one plays at a time.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.ui.tw.msg.notification.MessageNotification;

public class MsgNotification {
    /**
     * A raw resource id is appended to this prefix to form a playable resource URI.
     */
    private static final String PACKAGE_URI = "android.resource://cn.velmeria.hospital.school/";

    private MediaPlayer mediaPlayer;
    private NotificationManager notificationManager;

    /**
     * 不播放音频的接收用户id
     */
    public int withoutNotificationUid;
    /**
     * 是否启用通知
     */
    public boolean notificationEnable;

    /**
     * Id that cancelMessageNotification removes from the notification manager.
     */
    private static final int NOTIFICATION_ID_MESSAGE = 19; // 消息推送

    private MessageNotification notification;


    MsgNotification(MsgManager msgManager) {
        withoutNotificationUid = 0;

        notificationEnable = true;

        this.notification = new MessageNotification();

        this.notificationManager = (NotificationManager)
                AppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        // Messages sent by the current user, type 102 and offline messages skip all alerts.
        msgManager.addOnMsgListener(new OnMsgListener.SimpleOnMsgListener() {
            @Override
            public void onNewMsg(MsgInfo msgInfo, boolean isOfflineMsg) {
                // 仅处理非本人发送、非提示类型且非离线的消息
                if (msgInfo.getSenderId() != msgManager.getUid() && msgInfo.getMsgType() != 102 && !isOfflineMsg) {

                    Uri uri = Uri.parse(PACKAGE_URI + R.raw.inquiry_message);
                    if (notificationEnable) {
                        notification.init(msgInfo, "inquiry_message");
                        notification.showNotify();
                    }

                    // 指定用户静音
                    if (msgInfo.getSenderId() == withoutNotificationUid)
                        return;

                    // 震动
                    long[] pattern = {400, 200, 400, 200};
                    // Reached only when the sender is not withoutNotificationUid, so a muted
                    // sender still gets the notification but no vibration or sound.
                    if (vibrator != null) {
                        // The pattern starts with a delay: wait 400 ms, vibrate 200 ms, wait 400
                        // ms, vibrate 200 ms; -1 plays it once with no repeat.
                        vibrator.vibrate(pattern, -1);  // 震动
                    }

                    // 查看上一次是否播放完毕
                    if (mediaPlayer != null)
                        return;

                    // If create fails it returns null and the field stays null, so the next
                    // message tries again.
                    mediaPlayer = MediaPlayer.create(getApplication(), uri);
                    if (mediaPlayer == null)
                        return;

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.start();

                    // The lambda parameter hides the field, so the field is cleared through
                    // MsgNotification.this, which lets the next message play a sound.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        mediaPlayer.release();
                        MsgNotification.this.mediaPlayer = null;
                    });
                }
            }
        });
    }


    /**
     * 清除消息通知
     */
    public void cancelMessageNotification() {
        notificationManager.cancel(NOTIFICATION_ID_MESSAGE);
    }

    public Application getApplication() {
        return AppApplication.getInstance();
    }
}
