/*
 * Builds VideoCallActivity from call's extras for a call from doctor 1002 after the doctor has
 * logged in. A page-type 2 call shows its class details; once permissions are granted, its join
 * button finishes the call and starts TeachRoomActivity with the schedule id. The test builds that
 * room, checks membership through TeachRooms, then hangs up through the back-press dialog. A
 * page-type 0 call shows ringing buttons, and refusing it finishes the screen and delivers a type
 * 104 message to an OtherDevice standing for doctor 1002. The room controller is kept in a field
 * so tearDown can end its lifecycle.
 */
package cn.velmeria.hospital.school.ui.consult.video;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.teach.OtherDevice;
import cn.velmeria.hospital.school.ui.teach.TeachRoomActivity;
import cn.velmeria.hospital.school.ui.teach.TeachRooms;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video call (VideoCallActivity, opened with the extras of a call): a teaching call shows
 * its class and, joined, connects in the teaching room and hangs up there; a doctor's call is
 * refused, and the refusal reaches the calling doctor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class VideoCallTest {

    /**
     * Null unless a test opened the teaching room; tearDown pauses, stops and destroys it before
     * TrainScreens.stop.
     */
    private ActivityController<TeachRoomActivity> room;

    @Before
    public void setUp() {
        TrainScreens.start();
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // The login finishes after logIn returns, and both tests need it finished before the call
        // screen is built.
        await(() -> AppApplication.getInstance().isOnLogin());
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        TrainScreens.stop();
    }

    @Test
    public void aTeachingCallConnectsInItsRoomAndHangsUp() {
        VideoCallActivity call = call(2, 2001);
        View screen = call.getWindow().getDecorView();
        // The class subject and its period arrive after the screen opens, so the test waits for
        // them before reading the theme and members.
        await(() -> text(screen, R.id.act_video_call_teach_subject_tv).equals("心血管介入规范化培训 3期"));
        assertEquals("《冠脉介入术中并发症处理》", text(screen, R.id.act_video_call_teach_theme_desc_tv));
        assertEquals("王芳、张伟", text(screen, R.id.act_video_call_teach_members_desc_tv));

        // The three permissions are granted on the application before the tap; with them in place,
        // the join click finishes the call screen at once.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        call.findViewById(R.id.act_video_call_teach_join_room_tv).performClick();
        assertTrue(call.isFinishing());
        Intent opened = shadowOf(call).getNextStartedActivity();
        assertEquals(3001, opened.getIntExtra("extra_data_key_schedule_id", 0));
        // setup takes the room through create, start and resume, using the very intent the call
        // screen started.
        room = Robolectric.buildActivity(TeachRoomActivity.class, opened).setup();
        await(() -> TeachRooms.joined(room.get(), DoctorScreens.DOCTOR_ID));

        room.get().onBackPressed();
        // Back in the room opens a confirmation dialog, and its negative button hangs up: the
        // doctor leaves the room's members at once, and the room finishes soon after.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        assertNull(TeachRooms.member(DoctorScreens.DOCTOR_ID));
        await(room.get()::isFinishing);
    }

    @Test
    public void aRefusedDoctorCallTellsTheCaller() throws Exception {
        // The caller's device exists before the call screen, so it is already listening when the
        // refusal is sent.
        OtherDevice caller = new OtherDevice(1002);
        VideoCallActivity call = call(0, 2003);
        View screen = call.getWindow().getDecorView();
        await(() -> text(screen, R.id.act_video_call_name_tv).equals("王芳")
                && text(screen, R.id.act_video_call_patient_tv).equals("患者：赵敏"));
        // ringing, it offers refuse and accept, each with its word, and not the missed call's buttons
        ViewGroup calling = call.findViewById(R.id.act_video_call_calling_ll);
        // While ringing, the calling layout shows both buttons with their words, and the confirm
        // button used after a missed call stays hidden.
        assertTrue(calling.isShown() && hasText(calling, "拒绝") && hasText(calling, "接听"));
        assertTrue(calling.findViewById(R.id.layout_video_call_calling_refuse_ib).isShown()
                && calling.findViewById(R.id.layout_video_call_calling_accept_ib).isShown());
        assertFalse(call.findViewById(R.id.act_video_call_confirm_btn).isShown());

        call.findViewById(R.id.layout_video_call_calling_refuse_ib).performClick();
        assertTrue(call.isFinishing());
        // The refusal reaches the caller after the click returns, so the test waits for the
        // caller's latest notification.
        await(() -> caller.last("onMessageNotification") != null);
        JSONObject refusal = caller.last("onMessageNotification");
        assertEquals(104, refusal.getInt("_msgType"));
        // _msgContent is itself a JSON string, so it is parsed a second time to read the
        // appointment id and the refusing doctor's id.
        JSONObject content = new JSONObject(refusal.getString("_msgContent"));
        assertEquals(2003, content.getInt("aid"));
        assertEquals(DoctorScreens.DOCTOR_ID, content.getInt("uid"));
    }

    /**
     * The call screen for a call of doctor 1002 about an appointment, of a page type (0 a doctor's
     * call, 2 a guide's).
     */
    private static VideoCallActivity call(int pageType, int appointmentId) {
        // Every call screen built here comes from doctor 1002 with user type 1; only the page type
        // and the appointment id differ between tests.
        Intent intent = new Intent(AppApplication.getInstance(), VideoCallActivity.class);
        intent.putExtra("extra_data_key_page_type", pageType);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_doctor_id", 1002);
        intent.putExtra("extra_data_key_user_type", 1);
        return Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
    }
}
