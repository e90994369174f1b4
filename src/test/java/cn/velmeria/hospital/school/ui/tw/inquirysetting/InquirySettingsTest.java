/*
 * Robolectric tests of the inquiry configuration screens, run against StandInServer's store of the
 * doctor's inquiry items and services. Every test is wrapped by DoctorScreens.start and
 * TrainScreens.stop. Most tests reach the screens through InquirySettingScreens.openConfigure and
 * deliver a child's result back with returnTo. The others log in directly, build a settings screen
 * with startSetting, and read the stored record through item to see what a save wrote. Waits use
 * await on visible text or stored values rather than fixed delays, except the one idle for the
 * wheel panel's slide.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.SettingManager;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.nodisturbing.NoDisturbingActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.phoneconfig.PhoneInquiryDetailAndSettingsActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig.TWConfigureDetailActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig.TWConfigureSettingActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.server.StandInServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The inquiry configuration, reached from the user centre's 问诊设置 menu: its items and
 * prices from the stand-in, an item switched on with a new price, the no-disturbing period, the
 * phone inquiry's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class InquirySettingsTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theConfigurationListsTheItemsAndAnItemIsSwitchedOnWithANewPrice() {
        // These are the values the configure screen starts from, and later steps compare against
        // them: the TW item off at ¥20.00, the phone item on at ¥50.00, and the video row hidden.
        InquiryConfigureActivity configure = InquirySettingScreens.openConfigure();
        View screen = configure.getWindow().getDecorView();
        assertEquals("未开通", text(screen, R.id.act_inquiry_configure_tw_state_tv));
        assertEquals("¥20.00", text(screen, R.id.act_inquiry_configure_tw_price_tv));
        assertEquals("已开通", text(screen, R.id.act_inquiry_configure_phone_state_tv));
        assertEquals("¥50.00", text(screen, R.id.act_inquiry_configure_phone_price_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.act_inquiry_configure_video_item_ll).getVisibility());
        // nothing sets the no-disturbing row's state and price
        assertFalse(screen.findViewById(R.id.act_inquiry_configure_nodisturbing_state_tv).isShown());
        assertFalse(screen.findViewById(R.id.act_inquiry_configure_nodisturbing_price_tv).isShown());

        screen.findViewById(R.id.act_inquiry_configure_tw_item_ll).performClick();
        TWConfigureSettingActivity setting = MineScreens.open(configure, TWConfigureSettingActivity.class);
        View settingView = setting.getWindow().getDecorView();
        // The centre price block stays hidden while the item is off.
        assertEquals(View.GONE, settingView.findViewById(R.id.act_configure_setting_price_center_ll).getVisibility());
        // Switching the item on and typing 35 updates the preview label at once, with two
        // decimals, as ¥35.00.
        settingView.findViewById(R.id.act_configure_setting_type_switch_iv).performClick();
        ((EditText) settingView.findViewById(R.id.act_configure_setting_price_et)).setText("35");
        assertEquals("¥35.00", text(settingView, R.id.act_configure_setting_price_tv));
        ((AppActionBar) setting.findViewById(R.id.act_configure_setting_actionbar)).getRightTextView().performClick();
        View dialog = InquirySettingScreens.shownDialog(R.id.layout_dialog_inquiry_setting_update_price_tv).getWindow().getDecorView();
        assertEquals("¥35.00", text(dialog, R.id.layout_dialog_inquiry_setting_update_price_tv));
        assertEquals("确定", text(dialog, R.id.layout_dialog_inquiry_setting_update_negative_tv));
        dialog.findViewById(R.id.layout_dialog_inquiry_setting_update_negative_tv).performClick();
        InquirySettingScreens.returnTo(configure, setting);
        // The configure screen reloads after the result arrives, so the new state is awaited
        // rather than read at once.
        await(() -> text(screen, R.id.act_inquiry_configure_tw_state_tv).equals("已开通"));
        assertEquals("¥35.00", text(screen, R.id.act_inquiry_configure_tw_price_tv));

        // Now that the item is on, the same row opens the detail screen instead of the setting
        // screen.
        screen.findViewById(R.id.act_inquiry_configure_tw_item_ll).performClick();
        TWConfigureDetailActivity detail = MineScreens.open(configure, TWConfigureDetailActivity.class);
        View detailView = detail.getWindow().getDecorView();
        assertEquals("¥35.00", text(detailView, R.id.act_configure_detail_price_tv));
        // The detail screen shows the doctor's and the platform's shares as separate percentage
        // lines.
        assertEquals("医生：70%", text(detailView, R.id.act_configure_detail_doctor_income_tv));
        assertEquals("平台：30%", text(detailView, R.id.act_configure_detail_platform_income_tv));
    }

    @Test
    public void theNoDisturbingPeriodIsSetAndReadBack() {
        InquiryConfigureActivity configure = InquirySettingScreens.openConfigure();
        View screen = configure.getWindow().getDecorView();
        screen.findViewById(R.id.act_inquiry_configure_nodisturbing_item_ll).performClick();
        NoDisturbingActivity period = MineScreens.open(configure, NoDisturbingActivity.class);
        // The period is read when the screen opens, and must show 22:00—07:00.
        assertEquals("22:00—07:00", text(period.getWindow().getDecorView(), R.id.tv_show_no_disturbing_time));
        period.findViewById(R.id.tv_show_no_disturbing_time).performClick();
        // The time wheels live in the newest dialog, taken before its slide-in animation is
        // allowed to finish.
        Dialog wheels = ShadowDialog.getLatestDialog();
        // once the panel has slid up, the four wheels sit side by side, each whole in the window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int id : new int[]{R.id.wv_select_start_hour, R.id.wv_select_start_minute, R.id.wv_select_end_hour, R.id.wv_select_end_minute}) {
            assertTrue(MineScreens.wholeOnScreen(wheels.findViewById(id)));
        }
        // Worked example: the start hour moves one row down, from 22 to 23. The start minute moves
        // two rows down, from 00 to 02. The end hour moves one row up, from 07 to 06. Finishing
        // must therefore show 23:02—06:00.
        tapRow(wheels.findViewById(R.id.wv_select_start_hour), 1);
        tapRow(wheels.findViewById(R.id.wv_select_start_minute), 2);
        tapRow(wheels.findViewById(R.id.wv_select_end_hour), -1);
        wheels.findViewById(R.id.tv_select_time_finish_btn).performClick();
        assertEquals("23:02—06:00", text(period.getWindow().getDecorView(), R.id.tv_show_no_disturbing_time));
        // The toast only appears after the change has been saved, so the test waits for it.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The test finishes the period screen itself, because returnTo needs a finishing child.
        period.finish();
        InquirySettingScreens.returnTo(configure, period);

        // The configure screen picks up the new period asynchronously. Each attempt taps the row
        // and takes the next started intent, and the loop repeats until that intent carries 23:02
        // and 06:00.
        await(() -> {
            screen.findViewById(R.id.act_inquiry_configure_nodisturbing_item_ll).performClick();
            Intent next = shadowOf(configure).getNextStartedActivity();
            return "23:02".equals(next.getStringExtra("begin_time")) && "06:00".equals(next.getStringExtra("end_time"));
        });
    }

    @Test
    public void thePhoneInquirysSettingsChange() {
        InquiryConfigureActivity configure = InquirySettingScreens.openConfigure();
        View screen = configure.getWindow().getDecorView();
        screen.findViewById(R.id.act_inquiry_configure_phone_item_ll).performClick();
        PhoneInquiryDetailAndSettingsActivity phone = MineScreens.open(configure, PhoneInquiryDetailAndSettingsActivity.class);
        View view = phone.getWindow().getDecorView();
        // content reads the content_2 text inside a row. This screen shows prices with the
        // full-width ￥, while the configure screen uses ¥.
        assertEquals("已开通", content(view, R.id.activity_phone_inquiry_detail_phone_inquiry));
        assertEquals("￥50.00", content(view, R.id.activity_phone_inquiry_detail_phone_inquiry_price));
        assertEquals("随时可呼入", content(view, R.id.activity_phone_inquiry_detail_phone_inquiry_call_state));
        assertEquals("医生：80%    平台：20%", content(view, R.id.v_phoe_detail_gainsharing));
        assertEquals("问诊价格", text(view.findViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_price), R.id.title));
        // The tips line combines the call-in number with the 15-minute call length.
        assertEquals("电话问诊呼入号码：4008001234；每次通话时长15分钟", text(view, R.id.activity_phone_inquiry_detail_tips));

        // The same right text first switches from the detail container to the settings container.
        // Pressed again, it saves.
        TextView right = ((AppActionBar) phone.findViewById(R.id.activity_phone_inquiry_detail_topbar)).getRightTextView();
        right.performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.activity_phone_inquiry_detail_sv_settings_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.activity_phone_inquiry_detail_sv_detail_container).getVisibility());
        // Choosing the need-confirm option and a price of 60 must lead to a success dialog. The
        // dialog names that option and shows the call-in number.
        view.findViewById(R.id.rb_select_need_confirm).performClick();
        ((EditText) view.findViewById(R.id.activity_phone_inquiry_price_et_number)).setText("60");
        right.performClick();
        Dialog tips = InquirySettingScreens.shownDialog(R.id.dialog_i_see);
        assertEquals("设置成功", text(tips.getWindow().getDecorView(), R.id.tv_phone_inquiry_tips_title));
        assertEquals("电话问诊已开启，呼入需医生确认", text(tips.getWindow().getDecorView(), R.id.tv_phone_inquiry_tips_content_2));
        assertEquals("4008001234", text(tips.getWindow().getDecorView(), R.id.tv_sys_call_in_phone_no));
        tips.findViewById(R.id.dialog_i_see).performClick();
        // Tapping dialog_i_see must have finished the phone screen before its result is delivered.
        InquirySettingScreens.returnTo(configure, phone);
        await(() -> text(screen, R.id.act_inquiry_configure_phone_price_tv).equals("¥60.00"));

        screen.findViewById(R.id.act_inquiry_configure_phone_item_ll).performClick();
        View again = MineScreens.open(configure, PhoneInquiryDetailAndSettingsActivity.class).getWindow().getDecorView();
        // Reopening the screen shows the saved call state, so the choice made the round trip
        // through the store.
        assertEquals("需医生确认", content(again, R.id.activity_phone_inquiry_detail_phone_inquiry_call_state));
    }

    @Test
    public void anItemNeedsAPriceToBeSwitchedOnAndKeepsItsPriceWhenSwitchedOff() throws Exception {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // The stored im record is marked as on, so the save below has something to switch off. The
        // later asserts on im expect it to show what that save wrote.
        JSONObject im = item("im").put("auth", 1);
        // The screen starts with auth 1 and price 20, as if the item were on.
        TWConfigureSettingActivity off = startSetting(TWConfigureSettingActivity.class, "extra_data_key_inquiry_configure_info", 1, 20, 0);
        off.findViewById(R.id.act_configure_setting_type_switch_iv).performClick();
        ((AppActionBar) off.findViewById(R.id.act_configure_setting_actionbar)).getRightTextView().performClick();
        // Saving with the item switched off shows the update dialog with its price row INVISIBLE.
        // The stored record must then have auth 0 and still keep price 20.
        assertEquals(View.INVISIBLE, InquirySettingScreens.shownDialog(R.id.layout_dialog_inquiry_setting_update_price_ll)
                .findViewById(R.id.layout_dialog_inquiry_setting_update_price_ll).getVisibility());
        assertEquals(0, im.getInt("auth"));
        assertEquals(20, im.getDouble("price"), 0);

        // With auth 0, the switch turns the item on. Input is capped, so typing 12345 shows
        // ¥9999.99 in the preview.
        TWConfigureSettingActivity on = startSetting(TWConfigureSettingActivity.class, "extra_data_key_inquiry_configure_info", 0, 20, 0);
        on.findViewById(R.id.act_configure_setting_type_switch_iv).performClick();
        EditText price = on.findViewById(R.id.act_configure_setting_price_et);
        price.setText("12345");
        assertEquals("¥9999.99", text(on.getWindow().getDecorView(), R.id.act_configure_setting_price_tv));
        // With the price cleared, saving must toast 请设置价格 and leave the stored auth at 0.
        price.setText("");
        ((AppActionBar) on.findViewById(R.id.act_configure_setting_actionbar)).getRightTextView().performClick();
        idle();
        // The message is read from the toast view's android.R.id.message text.
        assertEquals("请设置价格", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText());
        assertEquals(0, im.getInt("auth"));
    }

    @Test
    public void thePhoneInquiryTellsWhenTurnedOffAndNeedsAPriceWhenFirstSwitchedOn() throws Exception {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // The phone item starts on at 50, with phoneStatus 1.
        PhoneInquiryDetailAndSettingsActivity off = startSetting(PhoneInquiryDetailAndSettingsActivity.class, "phone_config_info", 1, 50, 1);
        TextView right = ((AppActionBar) off.findViewById(R.id.activity_phone_inquiry_detail_topbar)).getRightTextView();
        // The first press opens the settings, the switch turns the item off, and the second press
        // saves.
        right.performClick();
        off.findViewById(R.id.switch_setting_phone_inquiry_open_state).performClick();
        right.performClick();
        View tips = InquirySettingScreens.shownDialog(R.id.dialog_i_see).getWindow().getDecorView();
        // When the item is turned off, the dialog says so and hides the call-in number. The store
        // keeps price 50 with auth 0.
        assertEquals("电话问诊已关闭", text(tips, R.id.tv_phone_inquiry_tips_content_2));
        assertEquals(View.GONE, tips.findViewById(R.id.tv_sys_call_in_phone_no).getVisibility());
        assertEquals(0, item("phone").getInt("auth"));
        assertEquals(50, item("phone").getDouble("price"), 0);

        // This time the item starts off at 50 and is switched on.
        PhoneInquiryDetailAndSettingsActivity on = startSetting(PhoneInquiryDetailAndSettingsActivity.class, "phone_config_info", 0, 50, 1);
        right = ((AppActionBar) on.findViewById(R.id.activity_phone_inquiry_detail_topbar)).getRightTextView();
        right.performClick();
        on.findViewById(R.id.switch_setting_phone_inquiry_open_state).performClick();
        EditText price = on.findViewById(R.id.activity_phone_inquiry_price_et_number);
        // The field reformats what is typed. A leading point gets a zero, so .5 becomes 0.5. A
        // third decimal is dropped, so 12.345 becomes 12.34.
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());
        price.setText("12.345");
        assertEquals("12.34", price.getText().toString());
        // The item came in with price 50, yet a cleared field still blocks the save with the
        // toast, and auth stays 0.
        price.setText("");
        right.performClick();
        assertEquals("请设置价格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, item("phone").getInt("auth"));
    }

    @Test
    public void aDoctorWithoutServicesSeesNoItems() {
        // Every doctor_services record is deleted before login, so the configure screen loads with
        // no services at all.
        StandInServer.store().delete("doctor_services", service -> true);
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        InquiryConfigureActivity configure = Robolectric.buildActivity(InquiryConfigureActivity.class).setup().get();
        View screen = configure.getWindow().getDecorView();
        // The TW row turning GONE shows the answer has been handled. After that, the heading,
        // phone, no-disturbing and prescription rows must all be hidden as well.
        await(() -> screen.findViewById(R.id.act_inquiry_configure_tw_item_ll).getVisibility() == View.GONE);
        for (int id : new int[]{R.id.act_inquiry_configure_item_tv, R.id.act_inquiry_configure_phone_item_ll,
                R.id.act_inquiry_configure_nodisturbing_item_ll, R.id.act_inquiry_configure_tw_prescription_item_ll}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void theCallInNumberIsFetchedOncePerDay() throws Exception {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        MsgManager messages = AppApplication.getInstance().getManager(MsgManager.class);
        // Login fetches the configuration. The wait lasts until the call-in number from the store
        // is known.
        await(() -> "4008001234".equals(messages.getSettingManager().getCallInPhoneNo()));
        SharedPreferences cache = AppApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The configuration is cached as JSON in the "Setting" preferences, keyed by the doctor id
        // "1003", together with an update_time.
        JSONObject cached = new JSONObject(cache.getString("1003", ""));
        cached.getJSONObject("phone").put("phone_number", "4000000000");
        cache.edit().putString("1003", cached.toString()).commit();
        // A new SettingManager reads the edited cache. Because the cache is recent, it returns the
        // changed number and the cached "15" without waiting on a request.
        SettingManager settings = new SettingManager(messages);
        settings.requestConfigsInfo();
        assertEquals("4000000000", settings.getCallInPhoneNo());
        assertEquals("15", settings.getCallTimeLength());

        // Moving update_time back by 24 × 3600 × 1000 = 86,400,000 ms makes the cache a day old.
        // The next request then goes out, and the number returns to 4008001234 asynchronously.
        cached.put("update_time", cached.getLong("update_time") - 24 * 3600 * 1000L);
        cache.edit().putString("1003", cached.toString()).commit();
        settings.requestConfigsInfo();
        await(() -> "4008001234".equals(settings.getCallInPhoneNo()));
    }

    /**
     * An item's settings screen started as its callers start it, with the item as they hold it.
     */
    private static <T extends Activity> T startSetting(Class<T> type, String key, int auth, double price, int phoneStatus) {
        // The scale is always "80,20" here. Callers choose the extra key per screen:
        // extra_data_key_inquiry_configure_info for the TW setting screen, phone_config_info for
        // the phone screen.
        InquiryItemConfigInfo item = new InquiryItemConfigInfo();
        item.setAuth(auth);
        item.setPrice(price);
        item.setPhoneStatus(phoneStatus);
        item.setScale("80,20");
        Intent intent = new Intent(AppApplication.getInstance(), type).putExtra(key, item);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static JSONObject item(String name) {
        // Returns the first record for this doctor and item name. get(0) throws if there is none.
        return StandInServer.store().find("inquiry_items", record -> record.optInt("user_id") == DoctorScreens.DOCTOR_ID
                && record.optString("item").equals(name)).get(0);
    }

    private static String content(View root, int itemId) {
        return text(root.findViewById(itemId), R.id.content_2);
    }

    /**
     * Taps a wheel rows rows below (above, when negative) its middle row.
     */
    private static void tapRow(View wheel, int rows) {
        // idle first lets the wheel lay out, so that its height is known.
        idle();
        // Each row is a fifth of the wheel's height, measured from the middle. Worked example:
        // with a height of 500 the middle is at 250, rows 1 gives 350, and rows -1 gives 150. The
        // x position is always 10.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // The down and up events land at the same point 50 ms apart, with no movement between
        // them, so the pair forms a tap on that row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }
}
