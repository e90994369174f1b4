/*
 * Drives a full kick-off from start to finish. The doctor's main screen is opened and logged in. A
 * second PpcpInterface client then logs in with the same user ID and stored login key, and the
 * test waits until the app drops its login. It then checks three things: the next activity started
 * is KickOffDialog with the expected message, back leaves the dialog open, and tapping re-login
 * finishes it and starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK. TrainScreens.start and
 * TrainScreens.stop bracket every test.
 */
package cn.velmeria.hospital.school.view.dialog;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor's account logs in on another device; the server kicks this one off, and the
 * kick-off dialog shows over the main screen, keeps its place on back, and leads back to login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class KickOffDialogTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aLoginElsewhereShowsTheDialogThatLeadsBackToLogin() throws Exception {
        DoctorScreens.openMain();
        await(() -> AppApplication.getInstance().isOnLogin());
        // Clears the activities recorded while the main screen opened, so the next started
        // activity read after the kick-off can only come from the kick-off.
        shadowOf(AppApplication.getInstance()).clearNextStartedActivities();

        // The doctor's own login_key from the server's users table lets the second client log in
        // as the same account, which the test expects the server to treat as a login on another
        // device.
        String key = StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).getString("login_key");
        PpcpInterface otherDevice = new PpcpInterface();
        otherDevice.openClient(new CallbackInterface(), "", 1);
        otherDevice.Request("login", new JSONObject().put("_userID", DoctorScreens.DOCTOR_ID).put("_loginAuthKey", key).toString());

        // Waiting for isLogin to turn false makes sure the kick-off was handled before the started
        // activity is read.
        await(() -> !AppApplication.getInstance().isLogin());
        Intent shown = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(KickOffDialog.class.getName(), shown.getComponent().getClassName());
        // Robolectric only records started intents, so the dialog is built from the captured
        // intent and brought up by hand.
        KickOffDialog dialog = Robolectric.buildActivity(KickOffDialog.class, shown).setup().get();
        assertEquals("您的账号已在其它设备登录，如非本人操作，请及时修改密码",
                MineScreens.text(dialog.getWindow().getDecorView(), R.id.act_kick_off_dialog_message_tv));

        // Back must not close the dialog; the only way out is the re-login button.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.act_kick_off_dialog_relogin_tv).performClick();
        assertTrue(dialog.isFinishing());
        Intent login = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag asks for the existing task to be cleared when login starts, so back from login
        // cannot return to the screens of the kicked-off session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
