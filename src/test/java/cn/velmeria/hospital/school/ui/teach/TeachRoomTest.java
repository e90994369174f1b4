/*
 * Robolectric tests of TeachRoomActivity against the StandInServer's PPCP rooms, with OtherDevice
 * acting as another user in the same room. setUp logs the seeded doctor in, waits until the
 * application reports the login, and grants the camera, audio and phone-state permissions, so the
 * room opens at once. open() keeps the activity controller in a field, so tearDown can pause, stop
 * and destroy the screen before the server stops. The tests read view tags and the server's member
 * records to check which stream shows big, which seat the doctor holds, and whether the doctor has
 * left.
 */
package cn.velmeria.hospital.school.ui.teach;

import static cn.velmeria.hospital.school.ui.teach.TeachRooms.isIdle;
import static cn.velmeria.hospital.school.ui.teach.TeachRooms.joined;
import static cn.velmeria.hospital.school.ui.teach.TeachRooms.member;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import java.util.List;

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
 * The teaching room (TeachRoomActivity, opened as AppDisplay.startTeachRoomActivity opens it)
 * joined through the stand-in's PPCP rooms: its members (whose streams it shows) and messages, the links, the microphone
 * taking and giving up a seat, another member joining and leaving as the server pushes it, leaving;
 * and a join the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TeachRoomTest {

    /**
     * The room id that the host's calls name; appointment 2001 joins this room.
     */
    private static final int ROOM = 8001;
    /**
     * Set by open(), so tearDown can take the screen through its closing lifecycle.
     */
    private ActivityController<TeachRoomActivity> controller;

    @Before
    public void setUp() {
        TrainScreens.start();
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // Login finishes asynchronously, and the room must not open before it is done.
        await(() -> AppApplication.getInstance().isOnLogin());
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Null when a test fails before open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TrainScreens.stop();
    }

    @Test
    public void theRoomIsJoinedAndFollowsWhatTheServerPushes() throws Exception {
        TeachRoomActivity room = open(2001);
        await(() -> joined(room, DoctorScreens.DOCTOR_ID));
        View screen = room.getWindow().getDecorView();
        // The doctor is alone in the room, so the doctor's own stream shows big.
        assertEquals(DoctorScreens.DOCTOR_ID, bigUser(room));
        assertEquals("病例讨论：急性心梗介入一例", text(screen, R.id.act_teach_room_title_desc_mv));
        // the title bar over the video shows the title and, once counted, the viewers
        assertTrue(onScreen(room.findViewById(R.id.act_teach_room_title_desc_mv)));
        await(() -> onScreen(room.findViewById(R.id.act_teach_room_title_viewer_count_tv)));
        assertEquals("1人观看", text(screen, R.id.act_teach_room_title_viewer_count_tv));
        RecyclerView messages = room.findViewById(R.id.act_teach_room_interactive_msg_rv);
        // The room's messages load after the join; two are expected.
        await(() -> messages.getAdapter().getItemCount() == 2);

        // the links of the class, the current one marked; the host switches the room to another
        room.findViewById(R.id.act_teach_room_link_iv).performClick();
        idle();
        // The links sheet is a DialogFragment found by its tag, and its Dialog holds the views.
        Dialog links = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("SwitchLinkDialog")).getDialog();
        RecyclerView linkRows = links.findViewById(R.id.dialog_switch_link_rv);
        await(() -> linkRows.getAdapter().getItemCount() == 3);
        List<SwitchLinkItem> items = TrainScreens.rows(linkRows);
        assertEquals("病例讨论", items.get(0).getName());
        // The current link's name is drawn white and the others dark, which is how the current one
        // is marked.
        assertEquals(ContextCompat.getColor(room, R.color.color_white), linkName(linkRows, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(room, R.color.color_333333), linkName(linkRows, 1).getCurrentTextColor());
        links.findViewById(R.id.dialog_switch_link_close_iv).performClick();
        // User 1002 acts as the host. switchLink pushes the new link to the room, and the title
        // follows it.
        OtherDevice host = new OtherDevice(1002);
        assertEquals(0, host.call("switchLink", new JSONObject().put("_roomID", ROOM).put("_linkID", 2011)));
        await(() -> text(screen, R.id.act_teach_room_title_desc_mv).equals("手术演示：无复流的处理"));

        // the microphone: unmuted takes the first free seat, muted gives it up
        CheckBox mic = room.findViewById(R.id.act_teach_room_mic_cb);
        // The checked box means muted. Unchecking takes seat 1 and clears mic_paused, and checking
        // again frees the seat back to 0.
        assertTrue(mic.isChecked());
        mic.performClick();
        assertEquals(1, member(DoctorScreens.DOCTOR_ID).getInt("seat"));
        assertFalse(member(DoctorScreens.DOCTOR_ID).getBoolean("mic_paused"));
        // Waits for the room's pending work to end before the next click.
        await(() -> isIdle(room));
        mic.performClick();
        assertEquals(0, member(DoctorScreens.DOCTOR_ID).getInt("seat"));
        assertTrue(member(DoctorScreens.DOCTOR_ID).getBoolean("mic_paused"));
        await(() -> isIdle(room));

        // another member joins (shown big, this user goes small) and leaves
        ViewGroup small = room.findViewById(R.id.act_teach_room_small_video_ll);
        // The host joins as _userType 3. Its own join push lists one member, the doctor.
        assertEquals(0, host.call("joinVideoRoom", new JSONObject().put("_reserveID", 2001).put("_roomID", ROOM)
                .put("_userType", 3)));
        await(() -> host.last("onSelfJoinVideoRoom") != null);
        assertEquals(1, host.last("onSelfJoinVideoRoom").getJSONArray("_memberList").length());
        // The newcomer takes the big view, and the doctor's stream moves to the small strip.
        await(() -> small.getChildCount() == 1 && bigUser(room) == 1002
                && text(screen, R.id.act_teach_room_user_name_tv).equals("王芳"));
        assertEquals("市第一人民医院", text(screen, R.id.act_teach_room_user_hospital_tv));
        assertTrue(onScreen(room.findViewById(R.id.act_teach_room_user_name_tv))
                && onScreen(room.findViewById(R.id.act_teach_room_user_hospital_tv)) && onScreen(small.getChildAt(0)));
        assertEquals(0, host.call("exitVideoRoom", new JSONObject().put("_roomID", ROOM)));
        // After exitVideoRoom the strip empties and the doctor's stream returns to the big view.
        await(() -> small.getChildCount() == 0 && bigUser(room) == DoctorScreens.DOCTOR_ID);

        // leaving ends the room for this user, and the others are told
        assertEquals(0, host.call("joinVideoRoom", new JSONObject().put("_reserveID", 2001).put("_roomID", ROOM)
                .put("_userType", 3)));
        room.findViewById(R.id.act_teach_room_exit_iv).performClick();
        // In the exit confirm dialog, the negative button is the one that leaves.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        // The member record is gone right after the click, before the screen finishes.
        assertNull(member(DoctorScreens.DOCTOR_ID));
        await(room::isFinishing);
        await(() -> host.last("onMemberExitVideoRoom") != null);
        assertEquals(DoctorScreens.DOCTOR_ID, host.last("onMemberExitVideoRoom").getInt("_userID"));
    }

    @Test
    public void aJoinTheServerRefusesShowsTheFailure() {
        // The server refuses the join for appointment 2002.
        TeachRoomActivity room = open(2002);
        // Waits for a common dialog: the latest dialog must have the message view, since another
        // dialog may be showing.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message_tv) != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.video_room_state_create_room_failed),
                ((TextView) failed.findViewById(R.id.common_dialog_message_tv)).getText().toString());
        // A refused join leaves no member record for the doctor.
        assertNull(member(DoctorScreens.DOCTOR_ID));
        // The failure dialog's positive button closes the room screen.
        failed.findViewById(R.id.common_dialog_positive_tv).performClick();
        assertTrue(room.isFinishing());
    }

    /**
     * The room screen, opened with the extras AppDisplay.startTeachRoomActivity gives it.
     */
    private TeachRoomActivity open(int appointmentId) {
        Intent intent = new Intent(AppApplication.getInstance(), TeachRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", 1);
        intent.putExtra("extra_data_key_schedule_id", 3001);
        intent.putExtra("extra_data_key_course_id", 0);
        // Kept in the field for tearDown; setup() makes the room start joining as soon as the
        // screen is up.
        controller = Robolectric.buildActivity(TeachRoomActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The user whose stream the big view shows, 0 for none.
     */
    private static int bigUser(TeachRoomActivity room) {
        // The big view's tag holds the VideoTagInfo of the stream it shows, and no tag means no
        // stream.
        VideoTagInfo big = (VideoTagInfo) room.findViewById(R.id.act_teach_room_big_video_rl).getTag();
        return big == null ? 0 : big.getUserId();
    }

    /**
     * Whether the view shows and some of it lies inside the window.
     */
    private static boolean onScreen(View view) {
        // isShown checks that the view and all its parents are visible; getGlobalVisibleRect
        // checks that part of the view lies inside the window.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static TextView linkName(RecyclerView rows, int position) {
        return TrainScreens.row(rows, position).findViewById(R.id.item_dialog_switch_link_name_tv);
    }
}
