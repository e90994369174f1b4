/*
 * Exercises LoginActivity as a user would: each case builds a new screen, types the phone and
 * password, clicks the login button and idles the main looper. It then reads what happened from
 * toasts, the screen's finishing state and the intents it started. A successful login is checked
 * against the stored user that UserInfoManager hands back, and failed ones by assertStays. The
 * links test reuses one screen and clears each started intent with opens before the next tap.
 */
package cn.velmeria.hospital.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.user.ChooseAddressActivity;
import cn.velmeria.hospital.school.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.school.ui.user.PasswordChangeActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * LoginActivity against the backend stand-in, typed into its fields and its login button
 * clicked. A held phone and password open TrainMainActivity and leave the user stored where the
 * app start looks (UserInfoManager#getUserInfo); an empty phone, an empty password and a wrong
 * password each say so and stay; the links open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Each test starts its own StandInServer and points the app at it.
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void thePhoneAndPasswordLogInOpenTheMainScreenAndStayLoggedIn() throws Exception {
        LoginActivity login = login("13800000001", "student123");
        // The login answer comes from the server, so the test waits until the screen finishes
        // before reading the started intent.
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TrainMainActivity.class.getName(), next.getComponent().getClassName());

        // What a new AppStartActivity reads to go straight to the main screen
        UserInfo[] stored = new UserInfo[1];
        // getUserInfo answers through a callback; the array lets the anonymous class hand the user
        // back, and the test waits until it is set.
        AppApplication.getInstance().getManager(UserInfoManager.class).getUserInfo(new UserInfoManager.LoadUserInfoFished() {
            @Override
            public void onLoadUserInfoFished(UserInfo userInfo) {
                stored[0] = userInfo;
            }

            @Override
            public void loadFail() {
            }
        });
        await(() -> stored[0] != null);
        assertEquals(1001, stored[0].getUserId());
    }

    @Test
    public void anEmptyPhoneAnEmptyPasswordOrAWrongPasswordSaySoAndStay() throws Exception {
        LoginActivity noPhone = login("", "student123");
        // An empty field is reported right away: the toast is checked as soon as login returns,
        // without waiting.
        assertEquals("请输入手机号", latestToast());
        assertStays(noPhone);

        LoginActivity noPassword = login("13800000001", "");
        assertEquals("请输入密码", latestToast());
        assertStays(noPassword);

        LoginActivity wrongPassword = login("13800000001", "student124");
        // A wrong password needs the server's answer, so the toast is awaited rather than read at
        // once.
        await(() -> "密码错误".equals(latestToast()));
        assertStays(wrongPassword);
    }

    @Test
    public void theLinksOpenMessageLoginFoundPasswordRegisterAndTheAddressChoice() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();

        // Two quick taps must start LoginMessageActivity only once.
        login.findViewById(R.id.activity_login_message_login_tv).performClick();
        login.findViewById(R.id.activity_login_message_login_tv).performClick();
        opens(login, LoginMessageActivity.class);
        assertNull("a second tap opened the screen twice", shadowOf(login).getNextStartedActivity());
        // The screen is paused and resumed between links, as when the user comes back from the
        // opened screen.
        controller.pause().resume();

        login.findViewById(R.id.activity_login_found_password_tv).performClick();
        // Found password opens PasswordChangeActivity with page type 1.
        assertEquals(1, opens(login, PasswordChangeActivity.class).getIntExtra("extra_data_key_page_type", 0));
        controller.pause().resume();

        login.findViewById(R.id.activity_login_register_tv).performClick();
        assertTrue(opens(login, BrowserActivity.class).getStringExtra("extra_data_key_loading_url").endsWith("index/sign_netcourse.html"));

        // Four taps on the version icon start nothing; the fifth opens ChooseAddressActivity.
        for (int tap = 1; tap < 5; tap++) {
            login.findViewById(R.id.activity_login_version_iv).performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.activity_login_version_iv).performClick();
        opens(login, ChooseAddressActivity.class);
    }

    private static LoginActivity login(String phone, String password) {
        // Builds a new screen for each call, so each case starts with empty fields and no leftover
        // intents.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_password_et)).setText(password);
        login.findViewById(R.id.activity_login_login_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void assertStays(LoginActivity login) {
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The screen the login screen started, brought up with the intent it was given.
     */
    private static Intent opens(LoginActivity login, Class<? extends Activity> screen) {
        // Takes the screen's next started intent, checks its target, builds that screen from it
        // and checks that it does not finish at once. Returns the intent so its extras can be
        // read.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
        return intent;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the toast's own view, and returns null when no toast has been shown
        // yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 5 seconds, idling the main looper and sleeping 20 ms each round, then
        // fails if the condition is still false.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
