/*
 * Checks the user centre tab of the doctor's main screen: its profile, the menus it builds from
 * the doctor's rights and real-name state, the screens or dialogs each menu opens, the live video
 * number window, the meeting rooms, the message dots and logging out. Each test opens the main
 * screen, and userCentre waits for the long connection's login before it switches to bottom tab 2
 * and waits for the name and menus. Menus are identified by labels, which are UsercenterMenu ids
 * resolved to strings, and tapMenu looks a label up in the main list first and then in the expand
 * list. next consumes the started intent and fails when no screen was started.
 */
package cn.velmeria.hospital.school.ui.main;

import static cn.velmeria.hospital.school.ui.main.MainActivityTest.fragment;
import static cn.velmeria.hospital.school.ui.main.MainActivityTest.tabDot;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.wholeOnScreen;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.school.core.manager.common.DcpListener;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.account.consultation.AccountVerificationActivity;
import cn.velmeria.hospital.school.ui.consult.UploadPictureActivity;
import cn.velmeria.hospital.school.ui.consult.consultant.RepresentFunctionActivity;
import cn.velmeria.hospital.school.ui.consult.video.ConsultRoomActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyProjectDetailActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionMineAuditListActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.InquiryConfigureActivity;
import cn.velmeria.hospital.school.ui.tw.record.InquiryRecordActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.user.MeetingRoomActivity;
import cn.velmeria.hospital.school.ui.user.MessageCenterActivity;
import cn.velmeria.hospital.school.ui.user.MyAssessActivity;
import cn.velmeria.hospital.school.ui.user.PatientManagerActivity;
import cn.velmeria.hospital.school.ui.user.RealNameApplyActivity;
import cn.velmeria.hospital.school.ui.user.RealNameAuthStateActivity;
import cn.velmeria.hospital.school.ui.user.SettingActivity;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user centre of the doctor's main screen: the doctor's profile, the menus of its rights
 * and real-name state opening their screens, a live video's number, the meeting rooms, the
 * message dots and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class UserCenterTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same records; a test that changes
        // records must do so after this call.
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theUserCentreShowsTheDoctorsProfileAndTheMenusOfItsRights() {
        MainActivity main = DoctorScreens.openMain();
        UsercenterFragment centre = userCentre(main);
        View view = centre.getView();
        // The audit menu comes from the doctor's rights, so waiting for it makes sure the full
        // menu list is in place before it is compared.
        await(() -> labels(view, R.id.fg_user_center_menu_rv).contains("我的审方"));
        assertEquals("欢迎您，张伟", text(view, R.id.fragment_user_center_doctor_name_tv));
        assertEquals("账号：13800000003", text(view, R.id.fragment_user_center_doctor_account_tv));
        // With rights the main list has these ten menus; the test without rights expects eight.
        assertEquals(List.of("消息", "我的绩效", "我的患者", "直播视频", "数据中心", "我的账号", "问诊设置", "问诊记录", "设置", "我的审方"),
                labels(view, R.id.fg_user_center_menu_rv));
        assertEquals(List.of("代表功能", "多人会议室", "上传图片", "门诊管理"), labels(view, R.id.fg_user_center_expand_menu_rv));
        // the banner slides in at the top with its word, and out again 3 s later
        View banner = view.findViewById(R.id.fragment_user_toast);
        // Half a second of looper time lets the banner finish sliding in before its text and
        // position are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("操作成功", text(banner, R.id.fragment_user_toast_content));
        assertTrue(wholeOnScreen(banner));
        // A further 3000 ms carries the banner past its display time and out of view.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(wholeOnScreen(banner));
        // For a doctor with real-name state the state icon opens the state screen; without it, the
        // icon opens the apply screen.
        view.findViewById(R.id.fg_user_center_doctor_real_state_iv).performClick();
        assertEquals(RealNameAuthStateActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void eachMenuOpensItsScreen() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        await(() -> labels(view, R.id.fg_user_center_menu_rv).contains("我的审方"));
        // LinkedHashMap keeps the tap order, and Dialog.class marks menus that open a dialog
        // instead of a screen.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("消息", MessageCenterActivity.class);
        screens.put("我的绩效", MyAssessActivity.class);
        screens.put("我的患者", PatientManagerActivity.class);
        screens.put("直播视频", Dialog.class);
        screens.put("数据中心", BrowserActivity.class);
        screens.put("我的账号", AccountVerificationActivity.class);
        screens.put("问诊设置", InquiryConfigureActivity.class);
        screens.put("问诊记录", InquiryRecordActivity.class);
        screens.put("设置", SettingActivity.class);
        screens.put("我的审方", PrescriptionMineAuditListActivity.class);
        screens.put("代表功能", RepresentFunctionActivity.class);
        screens.put("多人会议室", Dialog.class);
        screens.put("上传图片", UploadPictureActivity.class);
        screens.put("门诊管理", DCDutyProjectDetailActivity.class);
        for (Map.Entry<String, Class<?>> menu : screens.entrySet()) {
            tapMenu(view, menu.getKey());
            if (menu.getValue() == Dialog.class) {
                // Each such dialog is dismissed so that the next dialog menu's window is the
                // latest one, and no screen may have been started.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(menu.getKey(), dialog.isShowing());
                dialog.dismiss();
                assertNull(menu.getKey(), shadowOf(main).getNextStartedActivity());
                continue;
            }
            Intent intent = next(main);
            assertEquals(menu.getKey(), menu.getValue().getName(), intent.getComponent().getClassName());
            if (menu.getValue() == BrowserActivity.class) {
                // The data centre's URL must carry the doctor's user id path segment.
                assertTrue(intent.getStringExtra("extra_data_key_loading_url").contains("VsHosmgt/index/user_id/1003/c_auth/"));
            }
        }
        // The suggestion text opens a browser whose URL ends with the register page.
        view.findViewById(R.id.fragment_user_center_suggest_tv).performClick();
        assertTrue(next(main).getStringExtra("extra_data_key_loading_url").endsWith("/adws/index/register.html"));
    }

    @Test
    public void aLiveVideoNumberOpensItsRoomOrSaysThatNoneHasIt() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        await(() -> labels(view, R.id.fg_user_center_menu_rv).contains("直播视频"));
        // 4321 is below 500000, so it is looked up as an appointment, and none exists.
        enterLiveVideo(view, "4321");
        await(() -> "预约的房间不存在".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Numbers from 500000 are rounds orders: the doctor's own order (he launched it) is not
        // watched, a missing one is said so, the others' order opens its rounds room.
        enterLiveVideo(view, "500002");
        // 500002 is the doctor's own order, and that case is shown as the user_relevant string.
        await(() -> main.getString(R.string.user_relevant).equals(latestToast()));
        enterLiveVideo(view, "500009");
        await(() -> "预约的房间不存在".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        enterLiveVideo(view, "500001");
        // peek waits for the start without consuming it, and next then takes it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent rounds = next(main);
        assertEquals(RoundsRoomActivity.class.getName(), rounds.getComponent().getClassName());
        assertEquals(500001, rounds.getIntExtra("extra_data_key_order_id", 0));

        // An existing appointment under 500000 opens the consult room with the live-video flag
        // set.
        enterLiveVideo(view, "2001");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = next(main);
        assertEquals(ConsultRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2001, room.getIntExtra("extra_data_key_appointment_id", 0));
        assertTrue(room.getBooleanExtra("extra_data_key_is_live_video", false));
    }

    @Test
    public void aLiveVideoNumberPastTheIntRangeIsAskedForAgain() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        await(() -> labels(view, R.id.fg_user_center_menu_rv).contains("直播视频"));
        // Eleven digits exceed the int range, and the number is asked for again with a toast right
        // away, with no request and so no await.
        enterLiveVideo(view, "12345678901");
        assertEquals("请输入就诊编号", latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMeetingRoomsAreListedAndTheirPasswordOpensOne() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        tapMenu(view, "多人会议室");
        // The rooms list belongs to the latest dialog and fills asynchronously, so its count is
        // awaited.
        RecyclerView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_meeting_view_recycler_view);
        await(() -> rooms.getAdapter().getItemCount() == 2);
        assertEquals("心内科周例会", text(row(rooms, 0), R.id.item_meeting_view_name_tv));
        assertEquals("房间号：8101", text(row(rooms, 0), R.id.item_meeting_view_id_tv));
        row(rooms, 0).findViewById(R.id.item_meeting_view_go_in_tv).performClick();
        idle();
        // The password window is now the latest dialog, and its content view holds the input and
        // the go-in button.
        View password = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) password.findViewById(R.id.dialog_meeting_input_edt)).setText("654321");
        password.findViewById(R.id.dialog_meeting_input_go_in).performClick();
        await(() -> "密码错误".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) password.findViewById(R.id.dialog_meeting_input_edt)).setText("123456");
        password.findViewById(R.id.dialog_meeting_input_go_in).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = next(main);
        assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(8101, room.getIntExtra("extra_data_key_meting_room_id", 0));
        assertEquals("心内科周例会", room.getStringExtra("extra_data_key_meting_room_name"));
    }

    @Test
    public void aDoctorWithoutRightsOrRealNameGetsTheBaseMenus() throws Exception {
        // Deleting every rights row removes the rights menus, and real_stat 0 leaves the doctor
        // without real-name state.
        StandInServer.store().delete("doctor_rights", rights -> true);
        StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).put("real_stat", 0);
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        assertEquals(List.of("消息", "我的绩效", "我的患者", "数据中心", "我的账号", "问诊设置", "问诊记录", "设置"),
                labels(view, R.id.fg_user_center_menu_rv));
        assertEquals(List.of("上传图片", "门诊管理"), labels(view, R.id.fg_user_center_expand_menu_rv));

        // Without real-name state the inquiry settings menu shows the confirm dialog instead of
        // its screen.
        tapMenu(view, "问诊设置");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请先完成实名认证", text(ask.findViewById(android.R.id.content), R.id.common_dialog_message_tv));
        // In this dialog the negative button leads to the real-name apply screen.
        ask.findViewById(R.id.common_dialog_negative_tv).performClick();
        assertEquals(RealNameApplyActivity.class.getName(), next(main).getComponent().getClassName());
        view.findViewById(R.id.fg_user_center_doctor_real_state_iv).performClick();
        assertEquals(RealNameApplyActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aMessageCentreMessageShowsTheDots() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        RecyclerView menus = view.findViewById(R.id.fg_user_center_menu_rv);
        assertFalse(tabDot(main, 2));
        // Row 0 of the main list is the message menu, and only its dot should react.
        assertEquals(View.GONE, row(menus, 0).findViewById(R.id.item_user_center_menu_dot_v).getVisibility());
        // what the server pushes through PPCP
        new DcpListener().onRecvData(0, "onMessageNotification", "{\"_senderID\":0,\"_msgType\":83,\"_msgContent\":\"{}\"}");
        idle();
        // The message turns on the user-centre tab's dot and the message menu's dot, but not the
        // dots of other rows.
        assertTrue(tabDot(main, 2));
        assertEquals(View.VISIBLE, row(menus, 0).findViewById(R.id.item_user_center_menu_dot_v).getVisibility());
        assertEquals(View.GONE, row(menus, 1).findViewById(R.id.item_user_center_menu_dot_v).getVisibility());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        MainActivity main = DoctorScreens.openMain();
        View view = userCentre(main).getView();
        // Logging out asks first, and the negative button confirms it.
        view.findViewById(R.id.fragment_user_center_log_out).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.common_dialog_negative_tv).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the stored user's id reads 0.
        assertEquals(0, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
    }

    /**
     * Taps the user centre tab once the long connection is logged in (the menus come from it);
     * answers its fragment once it shows the doctor's name and menus.
     */
    private static UsercenterFragment userCentre(MainActivity main) {
        // The menus come over the long connection, so the tab is opened only after its login has
        // completed.
        await(() -> AppApplication.getInstance().isOnLogin());
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        tabs.getChildAt(2).performClick();
        idle();
        UsercenterFragment centre = fragment(main, UsercenterFragment.class);
        // Both the welcome text and a non-empty menu list are required, since they can arrive at
        // different times.
        await(() -> text(centre.getView(), R.id.fragment_user_center_doctor_name_tv).startsWith("欢迎您")
                && !labels(centre.getView(), R.id.fg_user_center_menu_rv).isEmpty());
        return centre;
    }

    private static List<String> labels(View view, int listId) {
        List<String> labels = new ArrayList<>();
        for (Object menu : rows((RecyclerView) view.findViewById(listId))) {
            // Each row's menu id is a string resource, resolved through the application; a row of
            // any other kind fails the cast.
            labels.add(AppApplication.getInstance().getString(((UsercenterMenu) menu).getId()));
        }
        return labels;
    }

    private static void tapMenu(View view, String label) {
        // The main list is searched before the expand list, and the first match is tapped and
        // idled.
        for (int listId : new int[]{R.id.fg_user_center_menu_rv, R.id.fg_user_center_expand_menu_rv}) {
            int position = labels(view, listId).indexOf(label);
            if (position >= 0) {
                row(view.findViewById(listId), position).performClick();
                idle();
                return;
            }
        }
        // A label found in neither list fails the test with its name.
        throw new AssertionError("no menu " + label);
    }

    /**
     * Opens the live video menu's number window, types the number and confirms it.
     */
    private static void enterLiveVideo(View view, String number) {
        tapMenu(view, "直播视频");
        // The number window is taken to be the latest dialog, so no other dialog may open between
        // the tap and this lookup.
        View input = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) input.findViewById(R.id.layout_live_video_input_edt)).setText(number);
        input.findViewById(R.id.layout_live_video_input_go_in).performClick();
    }

    private static Intent next(MainActivity main) {
        // getNextStartedActivity removes the intent, so each started screen can be read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        return intent;
    }
}
