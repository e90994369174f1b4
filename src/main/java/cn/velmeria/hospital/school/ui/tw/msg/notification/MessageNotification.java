/*
 * Builds and posts a notification for either a system message or an inquiry message. The public
 * init picks the request code, notification id, channel id and channel description from the
 * message type, then the private init builds the notification. It uses the app icon, the app name
 * as title, a fixed text and a tap intent that opens MainActivity. It also applies a custom sound
 * and, on Lollipop and newer, vibrates. showNotify must come after init, because it uses the
 * manager and notification that init sets. Since ids are fixed per type, a new message of the same
 * type replaces the one already shown.
 */
package cn.velmeria.hospital.school.ui.tw.msg.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.ui.main.MainActivity;

public class MessageNotification {

    /**
     * The sound Uri is this prefix followed by the raw resource id of the release sound.
     */
    private static final String PACKAGE_URI = "android.resource://doctor.example/";

    //通知渠道ID
    private String CALENDAR_ID = "channel_01";
    private Notification notification;
    private Context context;
    private String description;
    //请求码
    private int REQUEST_CODE = 0;
    /**
     * Becomes 100 for system messages and 101 for all other types in init, so each type keeps one
     * slot in the tray.
     */
    private int notifyId = 100;
    private String inquiryId;
    private NotificationManager notificationManager;
    private String msgId;
    //消息类型  系统消息
    public static final String MSG_TYPE_SYSTEM = "system_message";
    //咨询消息
    public static final String MSG_TYPE_INQUIRY = "inquiry_message";

    public MessageNotification() {
        this.context = AppApplication.getInstance().getApplicationContext();
    }

    /**
     * For the inquiry type, object must be a MsgInfo or the cast throws. Any type other than
     * system gets the inquiry codes and channel, but only the inquiry type reads inquiryId.
     */
    public void init(Object object, String msgType) {
        if (msgType.equals(MSG_TYPE_INQUIRY)) {
            MsgInfo msgInfo = (MsgInfo) object;
            inquiryId = msgInfo.getInquiryId() + "";
        }

        // Different request codes keep the two PendingIntents apart; FLAG_UPDATE_CURRENT then
        // updates an existing one with the same code instead of making a second.
        REQUEST_CODE = msgType.equals(MSG_TYPE_SYSTEM) ? 0 : 1;
        notifyId = msgType.equals(MSG_TYPE_SYSTEM) ? 100 : 101;
        // System messages keep the current id, which is channel_01 on a new instance.
        CALENDAR_ID = msgType.equals(MSG_TYPE_SYSTEM) ? CALENDAR_ID : "channel_02";
        description = msgType.equals(MSG_TYPE_SYSTEM) ? "系统消息" : "咨询消息";
        init(msgType);
    }

    private void init(String msgType) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundUri = Uri.parse(PACKAGE_URI + R.raw.release);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CALENDAR_ID);

        // From Android 8.0 the sound belongs to the channel, and below it the sound is set on the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(soundUri);
        } else {  //8.0以下
            builder.setSound(soundUri);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE, getIntent(msgType), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentText(context.getString(R.string.notification_new_sms));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);//设置优先级
        notification = builder.build();
        // Below Lollipop the first build is kept, without category, visibility, badge count,
        // full-screen intent or vibration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        builder.setCategory(Notification.CATEGORY_MESSAGE);//设置通知类别
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);//设置通知内容公开可见
        // The badge count is always 20, whatever the number of unread messages.
        builder.setNumber(20);//设置桌面右上角标显示的未读条数
        // 设置锁屏全屏显示,即使不使用headsUp，在锁屏上也能弹出通知
        builder.setFullScreenIntent(contentIntent, true);
        // Built again so the settings added after the first build are included.
        notification = builder.build();
        vibrator();
    }

    private void createNotificationChannel(Uri soundUri) {
        // Uses the same id as the builder, so the notification posts to this channel with high
        // importance.
        NotificationChannel channel = new NotificationChannel(CALENDAR_ID, description, NotificationManager.IMPORTANCE_HIGH);
        //设置通知说明
        channel.setDescription(description);
        channel.canBypassDnd();
        //绕过勿扰模式
        channel.setBypassDnd(true);
        //设置提示音
        channel.setSound(soundUri, null);
        notificationManager.createNotificationChannel(channel);
    }

    public void showNotify() {
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Every message type opens MainActivity; msgType does not change the target.
     */
    private Intent getIntent(String msgType) {
        return new Intent(context, MainActivity.class);
    }

    //震动
    private void vibrator() {
        Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Vibrates once for 200 milliseconds, and only when the device has a vibrator.
            vibrator.vibrate(200);
        }
    }

}
