/*
 * Starts StandInServer, points the app at it through the app.server property, and builds
 * TrainMainActivity directly to check back handling and the update prompt. The update test first
 * adds a newer row to the versions table. It then logs in through UserInfoManager, waits until
 * SPUtils holds that version, and only then creates the screen, which must show exactly one dialog
 * with the row's name and content. The local helpers read toasts and wait for at most 5 seconds,
 * without the extra drain MineScreens.await does.
 */
package cn.velmeria.hospital.school.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.server.StandInServer;
import cn.velmeria.utils.SPUtils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * TrainMainActivity (its tabs are TrainMainTabsTest's). The first back shows the tip and
 * stays; a second within the interval leaves for the home screen and ends the process. A newer
 * version on the server, fetched by the login's check, shows one update prompt on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainMainActivityTest {

    @Before
    public void setUp() {
        // Set before each test builds a screen, so every request goes to the server started here.
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void backTwiceExits() {
        TrainMainActivity main = Robolectric.buildActivity(TrainMainActivity.class).setup().get();
        // the tabs at the bottom, below the tab's page
        assertTrue(main.findViewById(R.id.act_main_fl).getBottom() <= main.findViewById(R.id.act_main_tab_ctl).getTop());
        main.onBackPressed();
        // Drained before reading, so a toast posted through the looper has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次返回桌面", latestToast());
        // After the first press the screen neither finishes nor starts another activity.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second press follows at once, well within the interval.
        MineScreens.assertSecondBackExits(main);
    }

    @Test
    public void aNewerVersionOnTheServerShowsOneUpdatePrompt() throws Exception {
        // One above the installed version, so the server's row counts as newer; an installed 42
        // gives 43.
        int newer = VersionManager.getInstance().getCurrentClientVersion() + 1;
        StandInServer.store().table("versions").add(new JSONObject().put("version_code", newer)
                .put("version_name", "0.1.10").put("limit_version", 1000).put("url", "").put("content", "新的培训功能"));
        // MIN_VALUE marks the callback as not yet called; any code it receives replaces it.
        int[] result = {Integer.MIN_VALUE};
        AppApplication.getInstance().getManager(UserInfoManager.class)
                .activeAccount("13800000001", (byte) 2, "student123", (code, message) -> result[0] = code);
        // The login's version check may be back before the main screen is up: here it is
        await(() -> SPUtils.getInstance().getInt("key_server_lastest_version", 0) == newer);
        // The assertion takes code 0 as a successful login.
        assertEquals(0, result[0]);

        // Built only after the stored version matches, so the screen already finds the newer
        // version when it starts.
        Robolectric.buildActivity(TrainMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dialog is shown; a second prompt would make the count 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本 v0.1.10", shadowOf(prompt).getTitle().toString());
        assertEquals("新的培训功能", shadowOf(prompt).getMessage().toString());
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Gives up after 5 seconds, and does not drain the looper again before the final check, unlike
     * MineScreens.await.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
