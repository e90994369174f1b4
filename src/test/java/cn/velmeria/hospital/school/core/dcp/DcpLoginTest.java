/*
 * Checks end to end under Robolectric that a login starts a DCP session against StandInServer and
 * that a second login elsewhere ends it. setUp starts the server, points the app at it through the
 * app.server system property, and activates an account through UserInfoManager, requiring callback
 * code 0. Each test then waits with await, which runs pending main-looper work between checks, for
 * the app's login state to change.
 */
package cn.velmeria.hospital.school.core.dcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.view.dialog.KickOffDialog;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;
import cn.velmeria.utils.SPUtils;

import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * After a login the app logs its DCP session in with the login key (DCPClient, its listener) and
 * fetches the request auth over it; a login of the same account on another device kicks it off
 * (logged out, the kick-off dialog shown).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DcpLoginTest {

    private UserInfoManager userInfoManager;

    @Before
    public void setUp() throws Exception {
        // Set before the account is activated, so the app contacts the started server instead of
        // another address.
        System.setProperty("app.server", StandInServer.start());
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        // An array lets the callback lambda write the code. Integer.MIN_VALUE marks "no answer
        // yet", so a real code of 0 is told apart.
        final int[] result = {Integer.MIN_VALUE};
        userInfoManager.activeAccount("13800000001", (byte) 2, "student123", (code, message) -> result[0] = code);
        await(() -> result[0] != Integer.MIN_VALUE);
        assertEquals(0, result[0]);
    }

    @After
    public void tearDown() {
        // Run after every test, so the next test starts with TrainScreens stopped.
        TrainScreens.stop();
    }

    @Test
    public void theSessionLogsInWithTheLoginKeyAndGetsTheRequestAuth() throws Exception {
        // Both conditions are needed: being on login alone does not mean the request auth has
        // already been saved.
        await(() -> AppApplication.getInstance().isOnLogin()
                && !SPUtils.getInstance().getString("key_authentication_auth", "").isEmpty());
        String auth = SPUtils.getInstance().getString("key_authentication_auth", "");
        // The saved auth must match a row the server issued for user 1001 in its auths table.
        assertEquals(1001, StandInServer.store().first("auths", "c_auth", auth).getInt("user_id"));
    }

    @Test
    public void aLoginOnAnotherDeviceKicksThisOneOff() throws Exception {
        await(() -> AppApplication.getInstance().isOnLogin());
        // The same login key the app used is read from the server's users table, so the second
        // client logs in as the same account.
        String key = StandInServer.store().first("users", "user_id", 1001).getString("login_key");

        PpcpInterface otherDevice = new PpcpInterface();
        // A second client stands for another device.
        otherDevice.openClient(new CallbackInterface(), "", 1);
        String answer = otherDevice.Request("login", new JSONObject().put("_userID", 1001).put("_loginAuthKey", key).toString());
        // The second login must be accepted (_result 0) before the kick-off on this device is
        // awaited.
        assertEquals(0, new JSONObject(answer).getInt("_result"));

        await(() -> !AppApplication.getInstance().isOnLogin());
        assertFalse(AppApplication.getInstance().isLogin());
        assertEquals(0, userInfoManager.getCurrentUserInfo().getUserId());
        // Robolectric records activities started from the application. The next one started must
        // be KickOffDialog, which is started as an activity.
        Intent shown = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals(KickOffDialog.class.getName(), shown.getComponent().getClassName());
    }

    /**
     * Polls for up to 20 seconds. Each round idles the main looper so posted callbacks run, then
     * sleeps 10 ms for background threads. The final assert fails the test if the condition never
     * became true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
