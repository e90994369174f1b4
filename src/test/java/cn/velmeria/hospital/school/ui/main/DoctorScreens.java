package cn.velmeria.hospital.school.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.msg.notification.MessageNotification;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The steps the doctor side's tests share: the seeded doctor logs in on the login screen, and a
 * message notification opens the doctor's main screen as a tap on it does.
 */
public final class DoctorScreens {

    /**
     * Credentials and id of the seeded doctor account. Other tests use DOCTOR_ID where they need
     * this doctor's own id.
     */
    public static final String DOCTOR_PHONE = "13800000003";
    public static final String DOCTOR_PASSWORD = "doctor123";
    public static final int DOCTOR_ID = 1003;

    private DoctorScreens() {
    }

    /**
     * Starts the stand-in with fresh records (TrainScreens.start()) and gives the app a fresh
     * database; TrainScreens.stop() ends it.
     */
    public static void start() {
        TrainScreens.start();
        freshDatabase();
    }

    /**
     * The app's database is a process-wide singleton: a new one, for this test's application, so
     * that the message store of an earlier test does not fill this test's lists.
     */
    private static void freshDatabase() {
        try {
            // Reaches DBHelper's private static "instance" field. The old instance is closed
            // before the field is nulled, so its connection is not left open.
            Field field = DBHelper.class.getDeclaredField("instance");
            field.setAccessible(true);
            DBHelper old = (DBHelper) field.get(null);
            if (old != null) {
                old.close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test setup here rather than leaving the
            // old database in place.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Logs the seeded doctor in (the stand-in must run: start()); then a new inquiry
     * message raises its notification, and the notification's tap opens MainActivity. Answers it,
     * created and resumed.
     */
    public static MainActivity openMain() {
        MineScreens.logIn(DOCTOR_PHONE, DOCTOR_PASSWORD);
        MsgInfo message = new MsgInfo();
        message.setInquiryId("1");
        message.setMsgType(1);
        MessageNotification notification = new MessageNotification();
        // Inquiry id "1" with message type 1, posted as an inquiry notification.
        notification.init(message, MessageNotification.MSG_TYPE_INQUIRY);
        notification.showNotify();
        NotificationManager manager = (NotificationManager) AppApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be showing. A leftover from earlier state would make this
        // fail.
        assertEquals(1, shown.size());
        // The intent saved in the notification's PendingIntent, which is the one a tap would send.
        Intent intent = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that saved intent, so MainActivity receives the same extras
        // the notification carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MineScreens.idle();
        return main;
    }
}
