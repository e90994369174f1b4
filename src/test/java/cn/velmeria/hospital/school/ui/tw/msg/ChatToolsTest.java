/*
 * A Robolectric test of the chat screen's tool panel, run against StandInServer. tool opens each
 * tool: it shows the more panel if needed, taps the tool, and builds the screen that tap started.
 * The test picks an entry on that screen and confirms its dialog. handBack then delivers the
 * screen's result to MsgDetailActivity as RESULT_OK. The chat sends a message, which awaitSent
 * waits for, and the test checks the new bubble's type and the data that was sent or stored.
 * Doctor recommendation, event recommendation and referral run in that order on one chat, so each
 * step's chat row and bubble counts build on the step before.
 */
package cn.velmeria.hospital.school.ui.tw.msg;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.awaitSent;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.bubbles;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.chatRow;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.last;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.result;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.RecommendActivityBubble;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.RecommendBubble;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.ReferralBubble;
import cn.velmeria.hospital.school.ui.tw.msg.recommend.RecommendDoctorActivity;
import cn.velmeria.hospital.school.ui.tw.msg.referral.SelectDepartmentOrDoctorActivity;
import cn.velmeria.server.ChatOperations;
import cn.velmeria.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat's tools hand what is chosen on their screens back to the chat, which sends a
 * recommended doctor's and event's card and proposes a transfer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ChatToolsTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void recommendedCardsAreSentAndATransferIsProposed() throws Exception {
        // The chat opens for inquiry "1" from the main screen.
        MsgDetailActivity chat = MsgChatTest.openChat(DoctorScreens.openMain(), "1", MsgDetailActivity.class).get();

        RecommendDoctorActivity recommend = tool(chat, R.id.recommend, RecommendDoctorActivity.class);
        RecyclerView doctors = recommend.findViewById(R.id.fg_recommend_doctor_rv);
        // The list must reach ten rows before the first one is tapped, so the tap hits a loaded
        // doctor.
        await(() -> rows(doctors).size() == 10);
        row(doctors, 0).performClick();
        // Confirming the dialog is what finishes the screen with the chosen doctor as its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        handBack(chat, recommend);
        // The sent message content is JSON, and its cdn value must appear in the new chat row.
        JSONObject card = new JSONObject(awaitSent(chat, 2, 4).getString("msg_content"));
        assertTrue(last(chat) instanceof RecommendBubble);
        assertTrue(hasText(chatRow(chat, 2), card.getString("cdn")));

        recommend = tool(chat, R.id.recommend, RecommendDoctorActivity.class);
        recommend.findViewById(R.id.recommend_list_activity_tab).performClick();
        // shown is a fixed copy of recommend for the lambda below, because recommend itself is
        // reassigned.
        RecommendDoctorActivity shown = recommend;
        // The event list belongs to the tab opened just before and may not exist yet, so the wait
        // checks for null before counting its two rows.
        await(() -> shown.findViewById(R.id.fg_recommend_event_rv) != null
                && rows((RecyclerView) shown.findViewById(R.id.fg_recommend_event_rv)).size() == 2);
        row(recommend.findViewById(R.id.fg_recommend_event_rv), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        handBack(chat, recommend);
        JSONObject event = new JSONObject(awaitSent(chat, 3, 8).getString("msg_content"));
        // The second event, at row index 1, is the one whose t field is expected to hold the
        // lecture title.
        assertEquals("糖尿病健康讲座", event.getString("t"));
        // its end, read from the server's date, in seconds
        assertTrue(event.getLong("et") > 1700000000L);
        assertTrue(last(chat) instanceof RecommendActivityBubble);

        // the inquiry names no referral type: a department or a doctor, here a doctor
        SelectDepartmentOrDoctorActivity choose = tool(chat, R.id.referral, SelectDepartmentOrDoctorActivity.class);
        ((ViewPager) choose.findViewById(R.id.select_dep_or_doc_viewpager)).setCurrentItem(1);
        RecyclerView others = choose.findViewById(R.id.rv_select_doctor);
        // The wait requires the doctor page's list to hold ten rows before the first one is
        // tapped.
        await(() -> others != null && rows(others).size() == 10);
        row(others, 0).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.dialog_input_text)).setText("请王芳主任会诊");
        reason.findViewById(R.id.dialog_ok).performClick();
        handBack(chat, choose);
        JSONObject transfer = awaitSent(chat, 4, 6);
        // The referral record is found by the msg_id of the sent message, which ties the stored
        // proposal to its chat message.
        JSONObject proposed = StandInServer.store().first("inquiry_referrals", "msg_id", transfer.getLong("msg_id"));
        assertEquals("1", proposed.getString("inquiry_id"));
        assertEquals("请王芳主任会诊", proposed.getString("ref_desc"));
        assertTrue(last(chat) instanceof ReferralBubble);
        assertTrue(hasText(chatRow(chat, 4), "王芳"));
        assertTrue(hasText(chatRow(chat, 4), "已发送转诊"));
        // the patient's next message follows the transfer's
        long answer = ChatOperations.patientSends("1", "好的");
        assertTrue(answer > transfer.getLong("msg_id"));
        // The patient's reply must become the sixth bubble and the last one in the list.
        await(() -> bubbles(chat).size() == 6 && last(chat).getMsgInfo().getMsgId() == answer);
    }

    /**
     * Opens the more panel and taps a tool; answers the screen it starts, opened with its intent.
     */
    private static <T extends Activity> T tool(MsgDetailActivity chat, int id, Class<T> type) {
        // The more button is pressed only while the tool is hidden. Later calls therefore use the
        // panel directly when it is already open.
        if (!chat.findViewById(id).isShown()) {
            chat.findViewById(R.id.more_btn).performClick();
        }
        chat.findViewById(id).performClick();
        return open(chat, type);
    }

    /**
     * Hands the result the screen finished with back to the chat, for the intent that started it.
     */
    private static void handBack(MsgDetailActivity chat, Activity screen) {
        // settle lets the screen finish and set its result before result(screen) reads it.
        settle();
        // RESULT_OK is always passed, whatever code the screen set, together with the data the
        // screen finished with.
        shadowOf(chat).receiveResult(screen.getIntent(), Activity.RESULT_OK, result(screen));
    }
}
