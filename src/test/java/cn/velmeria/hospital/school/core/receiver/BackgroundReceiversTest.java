/*
 * Runs the background parts of the app inside a Robolectric application: the keep-alive alarm set
 * at login, the network check made before a request, and phone call state reaching the
 * PhoneStateReceiver listeners and the voice player. Each test starts TrainScreens and clears the
 * AppAlarmManager singleton through reflection. Time is driven by firing alarms and idling the
 * main looper, since broadcasts and posted work run only when the looper is idled; await and idle
 * are the shared helpers from MineScreens.
 */
package cn.velmeria.hospital.school.core.receiver;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.common.AppAlarmManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgAudioManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.user.PasswordChangeActivity;
import cn.velmeria.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The alarm that keeps the DCP session alive (AppAlarmManager, AlarmReceiver), the network
 * state the requests check (NetStateReceiver), and a ringing phone (PhoneStateReceiver,
 * MyPhoneStateService).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BackgroundReceiversTest {

    @Before
    public void setUp() throws Exception {
        TrainScreens.start();
        // The alarm holder is one per process; a test's process is the application built for it.
        Field instance = AppAlarmManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next AppAlarmManager use build a fresh
        // holder; without it, a holder from an earlier test would carry over into this one.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theDcpLoginSetsTheKeepAliveAlarmThatRepeatsEachMinuteUntilLoggedOut() {
        // Logging in through the UI drives the DCP login; await blocks until isOnLogin turns true,
        // and only then is an alarm expected.
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        await(() -> AppApplication.getInstance().isOnLogin());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The saved intent of the alarm's PendingIntent names AlarmReceiver as its component, so
        // firing the alarm delivers there.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        // The time is read before firing, so the gap below is measured from the firing moment.
        long fired = System.currentTimeMillis();
        alarms.fireAlarm(first);
        idle();
        // There is still exactly one alarm after the firing, so handling it leaves a single
        // pending keep-alive rather than a growing set.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long next = alarms.peekNextScheduledAlarm().getTriggerAtMs() - fired;
        // Worked example: fired at T and rearmed for T + 60000 gives next = 60000, inside the
        // window; the 5-second slack covers the time spent between reading the clock and
        // scheduling.
        assertTrue("next keep-alive in " + next, next >= 60000 && next < 65000);
        assertTrue(AppApplication.getInstance().isOnLogin());

        // Removing the user info logs out, and the next firing must then leave nothing scheduled,
        // so the chain stops by itself.
        AppApplication.getInstance().getManager(UserInfoManager.class).removeUserInfo(null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void withoutANetworkARequestFailsAtOnceAndSaysSo() {
        // A null active network is the case that getCurrentNetType maps to NET_TYPE_NONE, as the
        // next assertion checks.
        shadowOf((ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(NetStateReceiver.NET_TYPE_NONE, NetStateReceiver.getCurrentNetType(AppApplication.getInstance()));
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        PasswordChangeActivity found = Robolectric.buildActivity(PasswordChangeActivity.class,
                new Intent().putExtra("extra_data_key_page_type", 1)).setup().get();
        ((EditText) found.findViewById(R.id.act_password_change_phone_et)).setText(DoctorScreens.DOCTOR_PHONE);
        View getCode = found.findViewById(R.id.act_password_change_get_code_tv);
        getCode.performClick();
        idle();
        // The failure is reported as a toast, whose text is read from its android.R.id.message
        // view.
        assertEquals("网络连接不可用",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The code button stays enabled and no registration code is stored, so the request stopped
        // before it reached StandInServer.
        assertTrue(getCode.isEnabled());
        assertTrue(StandInServer.store().table("reg_codes").isEmpty());
    }

    @Test
    public void aRingingPhoneReachesTheRoomListenersAndStopsAVoiceMessage() throws Exception {
        Context app = AppApplication.getInstance();
        List<String> calls = new ArrayList<>();
        PhoneStateListener room = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String number) {
                calls.add(state + " " + number);
            }
        };
        // The third broadcast is sent after the listener is removed, and calls must not grow from
        // it.
        PhoneStateReceiver.addPhoneListener(room);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // Broadcasts sent here are delivered only when the main looper runs, so idle() is needed
        // before calls is read.
        idle();
        PhoneStateReceiver.removePhoneListener(room);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        // Exactly two entries: the ringing and idle states, each with the number from the intent,
        // and nothing from the broadcast sent after removal.
        assertEquals(List.of(TelephonyManager.CALL_STATE_RINGING + " 10086", TelephonyManager.CALL_STATE_IDLE + " 10086"), calls);

        // 50 frames of AMR, one second of voice
        File voice = new File(app.getCacheDir(), "voice.amr");
        // Each frame is one header byte and 31 zero bytes, 32 bytes in all, so the file is 6 + 50
        // × 32 = 1606 bytes.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes());
            for (int frame = 0; frame < 50; frame++) {
                out.write(0x3C);
                out.write(new byte[31]);
            }
        }
        MsgAudioManager audio = new MsgAudioManager();
        List<String> stopped = new ArrayList<>();
        audio.listener = (bubble, source) -> stopped.add(source);
        // The completion callback does nothing; the test reads the player's state through
        // isPlaying and the stop listener instead.
        audio.play(app, null, "voice", voice.getPath(), 1, (success, path) -> {
        });
        assertTrue(audio.isPlaying());
        // Ringing is set on the TelephonyManager shadow rather than sent as a broadcast, and
        // playback must stop at once, with no idle in between.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(audio.isPlaying());
        // The stop listener receives the path of the file that was playing.
        assertTrue(stopped.contains(voice.getPath()));
    }

    @Test
    public void aRingingPhoneStopsAVoiceMessageStartedWhileAnotherPlayed() throws Exception {
        Context app = AppApplication.getInstance();
        List<File> voices = new ArrayList<>();
        for (String name : new String[]{"first.amr", "second.amr"}) {
            File voice = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(voice)) {
                out.write("#!AMR\n".getBytes());
                for (int frame = 0; frame < 50; frame++) {
                    out.write(0x3C);
                    out.write(new byte[31]);
                }
            }
            voices.add(voice);
        }
        MsgAudioManager audio = new MsgAudioManager();
        audio.listener = (bubble, source) -> {
        };
        audio.play(app, null, "first", voices.get(0).getPath(), 1, (success, path) -> {
        });
        // The second play starts while the first is still playing, and the ring must still stop
        // whatever is playing then.
        audio.play(app, null, "second", voices.get(1).getPath(), 1, (success, path) -> {
        });
        assertTrue(audio.isPlaying());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(audio.isPlaying());
    }

    private static Intent phoneState(String state) {
        // Builds the broadcast sent on a call state change, carrying the state string and the
        // incoming number that the test listener records.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086");
    }
}
