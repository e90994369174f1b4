/*
 * Robolectric tests of the settings screen, each against its own StandInServer started in setUp;
 * tearDown's TrainScreens.stop drains the requests, stops the server and resets the event bus. A
 * test logs in through MineScreens.logIn and reaches settings from the personal-centre tab. It
 * then taps rows, and reads and taps the latest dialog through ShadowDialog. Finally it checks the
 * activities started, the WebView URL loaded, the toasts shown and the server's store directly.
 */
package cn.velmeria.hospital.school.ui.train.account;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.launch;
import static cn.velmeria.hospital.school.ui.train.MineScreens.logIn;
import static cn.velmeria.hospital.school.ui.train.MineScreens.mineTab;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen opened from the personal centre: the phone and version shown, the
 * version check, the account protocol, privacy policy and change-phone pages, logging out (for
 * good: a restart stays logged out) and cancelling the account (asked first; the server removes
 * the user). Each test has its own server, so the seeded users are whole again for the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainSettingActivityTest {

    /**
     * The same values as TrainScreens.STUDENT_PHONE and STUDENT_PASSWORD. The store lookups below
     * find the user by this phone.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "student123";

    /**
     * The base address of this test's server, used to build the expected page URLs.
     */
    private String server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The address goes into app.server before any screen starts, so the login's requests reach
        // this server.
        System.setProperty("app.server", server);
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void settingsShowThePhoneAndVersionOpenThePagesAndLogOutForGood() {
        TrainSettingActivity settings = openSettings();
        // each in its own row, under the title bar
        await(() -> hasText(settings.findViewById(R.id.act_change_phone_stv), "已绑定"));
        assertTrue(hasText(settings.findViewById(R.id.act_update_stv), "v0.1.09"));
        assertTrue(hasText(settings.findViewById(R.id.act_setting_back_aab), "设置"));

        // No newer version is in the store here, so the check answers with the up-to-date message.
        settings.findViewById(R.id.act_update_stv).performClick();
        assertEquals("当前已是最新版本", dialogText(R.id.common_dialog_message_tv));
        tap(R.id.common_dialog_negative_tv);

        settings.findViewById(R.id.act_account_protocol_stv).performClick();
        assertEquals(server + "adws/index/pt_protocol", loadedUrl(open(settings, BrowserActivity.class)));
        settings.findViewById(R.id.act_privacy_policy_stv).performClick();
        assertEquals(server + "adws/index/pt_policy", loadedUrl(open(settings, BrowserActivity.class)));
        settings.findViewById(R.id.act_change_phone_stv).performClick();
        // 1001 is the logged-in student's user_id, the same row the third test edits.
        assertEquals(server + "adws/index/upd_docphone/uid/1001", loadedUrl(open(settings, BrowserActivity.class)));

        settings.findViewById(R.id.act_login_out_tv).performClick();
        assertEquals("确定退出登录吗？", dialogText(R.id.common_dialog_message_tv));
        // In this confirm dialog the negative view is the one that confirms: tapping it logs out,
        // while the positive view only closes the dialog, as the third test shows.
        tap(R.id.common_dialog_negative_tv);
        assertTrue(settings.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested as a single bit, since the intent may carry other flags as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        assertRestartGoesToLogin();
    }

    @Test
    public void cancellingTheAccountAsksThenRemovesItAndThePhoneNoLongerLogsIn() {
        TrainSettingActivity settings = openSettings();
        settings.findViewById(R.id.act_account_destroy_stv).performClick();
        assertEquals("账号注销", dialogText(R.id.common_dialog_title_tv));
        // The negative view confirms the cancel. The request is asynchronous, hence the wait on
        // isFinishing.
        tap(R.id.common_dialog_negative_tv);
        await(settings::isFinishing);
        assertNull(StandInServer.store().first("users", "phone_num", PHONE));
        // User 1002 is still there, so the cancel removed only the logged-in user's row.
        assertNotNull(StandInServer.store().first("users", "user_id", 1002));

        // The login screen that the settings screen started as it finished.
        LoginActivity login = open(settings, LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.activity_login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.activity_login_login_tv).performClick();
        // The same phone and password now get the server's not-found toast, and the login screen
        // stays open.
        await(() -> "账号不存在".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertRestartGoesToLogin();
    }

    @Test
    public void aDeclinedOrRefusedCancelKeepsTheAccountAndANewerVersionOffersTheUpdate() throws Exception {
        // A version_code one above AppConfig.CLIENT_VERSION makes this row newer than the running
        // app. It is added before logging in so that the login's own version check already sees
        // it.
        StandInServer.store().table("versions").add(new JSONObject().put("version_code", AppConfig.CLIENT_VERSION + 1)
                .put("version_name", "0.1.10").put("limit_version", 1000).put("url", "").put("content", "更新"));
        TrainMainActivity main = logIn(PHONE, PASSWORD);
        // The main screen offers it once the login's version check is back; put off there.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button puts the update off, so the settings screen can still be reached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TrainSettingActivity settings = openSettings(main);

        settings.findViewById(R.id.act_update_stv).performClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        // The dialog's title carries the new row's version_name.
        assertEquals("发现新版本 v0.1.10", shadowOf(update).getTitle().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Declined: the grey button only closes the dialog.
        settings.findViewById(R.id.act_account_destroy_stv).performClick();
        // The positive view declines: the dialog closes, and the row checked at the end is still
        // there.
        tap(R.id.common_dialog_positive_tv);
        // Refused: the account has logged in elsewhere since, so this session's key is stale.
        StandInServer.store().first("users", "user_id", 1001).put("login_key", "elsewhere");
        settings.findViewById(R.id.act_account_destroy_stv).performClick();
        tap(R.id.common_dialog_negative_tv);
        await(() -> "注销失败，请重试".equals(latestToast()));
        assertFalse(settings.isFinishing());
        // The row is still found by phone after the refused cancel.
        assertNotNull(StandInServer.store().first("users", "phone_num", PHONE));
    }

    /**
     * Logs in as the student first, then opens settings.
     */
    private static TrainSettingActivity openSettings() {
        return openSettings(logIn(PHONE, PASSWORD));
    }

    private static TrainSettingActivity openSettings(TrainMainActivity main) {
        // The settings row of the personal-centre tab starts TrainSettingActivity, which open then
        // finds.
        mineTab(main).getView().findViewById(R.id.fg_setting_ll).performClick();
        return open(main, TrainSettingActivity.class);
    }

    /**
     * A later launch of the app goes to the login screen.
     */
    private static void assertRestartGoesToLogin() {
        // Reads the activity that the freshly launched entry screen starts.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a closed dialog cannot be read by
        // mistake.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // idle runs what the click posts before the caller checks its effect.
        idle();
    }

    private static String loadedUrl(BrowserActivity browser) {
        // The URL the BrowserActivity's WebView was last asked to load, as recorded by
        // Robolectric's WebView shadow.
        return shadowOf((WebView) browser.findViewById(R.id.act_browser_wv)).getLastLoadedUrl();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null until a toast has been shown, so await can poll on it; after that, the text
        // of the toast's standard message view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
