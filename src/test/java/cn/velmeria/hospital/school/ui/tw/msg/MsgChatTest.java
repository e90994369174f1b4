/*
 * Drives the doctor's inquiry chat through its screens under Robolectric: each test opens the
 * doctor's main screen, reaches a chat by tapping its row in the home tab's inquiry list
 * (openChat), then acts on the chat's views. The helpers read results from two sides and wait with
 * await until they agree: the chat's message list adapter, rows scrolled into sight, dialogs and
 * toasts, and the records in StandInServer.store() tables such as inquiry_messages, uploads and
 * inquiries. DoctorScreens.start runs before every test and TrainScreens.stop after it.
 */
package cn.velmeria.hospital.school.ui.tw.msg;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.home.HomePageInquiryFragment;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.AudioBubble;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContent;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.ImageBubble;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.RecallBubble;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.TextBubble;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.PreliminaryDiagnosisActivity;
import cn.velmeria.server.ChatOperations;
import cn.velmeria.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The inquiry chat, opened from the home tab's inquiry list: messages of every kind sent and
 * stored by the server, messages the server pushes, and their notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MsgChatTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void messagesOfEveryKindGoOutAndPushedOnesComeIn() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        ActivityController<MsgDetailActivity> opened = openChat(main, "1", MsgDetailActivity.class);
        MsgDetailActivity chat = opened.get();
        assertEquals("刘洋", text(chat.getWindow().getDecorView(), R.id.tv_msg_detail_patient_name));
        // Counted before anything is sent, so the end of the test can check that exactly four
        // messages were stored for inquiry 1.
        int held = serverMessages("1").size();

        // Sends while the box is still empty; the later counts (six bubbles, held + 4 on the
        // server) show this send added nothing.
        chat.findViewById(R.id.send_btn).performClick();
        type(chat, "体温量了吗？");
        chat.findViewById(R.id.send_btn).performClick();
        // The seeded history shows two bubbles (positions 0 and 1), so the text waits as the
        // bubble after two shown ones, with msgType 1.
        JSONObject text = awaitSent(chat, 2, 1);
        // msg_content is itself a JSON string; the typed text sits in its "ct" field.
        assertEquals("体温量了吗？", new JSONObject(text.getString("msg_content")).getString("ct"));
        assertEquals("", ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());
        // the doctor's own row names the doctor alone
        View own = chatRow(chat, 2);
        assertTrue(own.findViewById(R.id.doctor_name).isShown());
        assertFalse(own.findViewById(R.id.patient_name).isShown());

        // a quick reply template fills the box: the first of the first group
        chat.findViewById(R.id.reply_btn).performClick();
        idle();
        // Waits until the template page in front has laid out rows; its first child is the first
        // template of the first group.
        ListView templates = visibleTemplates(chat);
        templates.getChildAt(0).findViewById(R.id.template_detail_content).performClick();
        assertEquals("您好，请问有什么可以帮您？", ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());
        chat.findViewById(R.id.send_btn).performClick();
        // The template text goes out as a fourth bubble, after three shown ones, again with
        // msgType 1.
        awaitSent(chat, 3, 1);

        chat.findViewById(R.id.more_btn).performClick();
        chat.findViewById(R.id.send_image_btn).performClick();
        // Robolectric only records the picker request, so the test answers it itself with
        // receiveResult.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent();
        // The picked file comes back as ClipData rather than as the intent's data URI.
        picked.setClipData(ClipData.newRawUri("picture", Uri.fromFile(picture())));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        // An image is msgType 2 and becomes the fifth bubble, after four shown ones.
        JSONObject image = awaitSent(chat, 4, 2);
        String stored = new JSONObject(image.getString("msg_content")).getString("p");
        // The "p" field holds the stored file name; the uploads record for that name must carry
        // buss_type 2.
        assertEquals(2, StandInServer.store().first("uploads", "file_name", stored).getInt("buss_type"));
        assertTrue(last(chat) instanceof ImageBubble);
        // the bubble shows the picture as the server serves it back
        ImageView shownPicture = bubbleView(chat, 4).findViewById(R.id.msg_bubble_imageView);
        await(() -> shownPicture.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shownPicture.getDrawable()).getBitmap();
        // picture() draws 60 by 40, so the served bitmap should keep 60 / 40 = 1.5; the 0.05
        // margin allows for scaling.
        assertEquals(1.5, bitmap.getWidth() / (double) bitmap.getHeight(), 0.05);

        // a voice clip: held two seconds on the record button
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.audio_btn).performClick();
        View record = chat.findViewById(R.id.audio_recorder_btn);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals("按住 说话", text(chat.getWindow().getDecorView(), R.id.audio_recorder_btn));
        // Press and release are separate events on the same view; the press alone starts the
        // recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper's clock two seconds between press and release, which the
        // message must report as its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        JSONObject voice = awaitSent(chat, 5, 10);
        // "vt" holds the recorded length; cast to int, two seconds of looper time must give 2.
        assertEquals(2, (int) new JSONObject(voice.getString("msg_content")).getDouble("vt"));
        assertEquals(4, StandInServer.store().first("uploads", "file_name",
                new JSONObject(voice.getString("msg_content")).getString("p")).getInt("buss_type"));
        assertTrue(last(chat) instanceof AudioBubble);
        // the empty text did not go out
        assertEquals(6, bubbles(chat).size());
        // Four messages were stored: the typed text, the template text, the image and the voice
        // clip.
        assertEquals(held + 4, serverMessages("1").size());

        // the patient answers: pushed into the open chat
        long answer = ChatOperations.patientSends("1", "38度5");
        // Matches the pushed message by the id patientSends returns, not by position, since the
        // push arrives asynchronously.
        await(() -> last(chat).getMsgInfo().getMsgId() == answer);
        assertTrue(last(chat) instanceof TextBubble);
        assertEquals("38度5", last(chat).getMsgInfo().getMsgPayload().getString("ct"));
        // The pushed message is the last row, so it is looked up at the list's size minus one.
        View patients = chatRow(chat, bubbles(chat).size() - 1);
        assertTrue(patients.findViewById(R.id.patient_name).isShown());
        assertFalse(patients.findViewById(R.id.doctor_name).isShown());

        // with the chat closed, a pushed message raises the notification that opens the main screen
        chat.findViewById(R.id.msg_back_btn).performClick();
        assertTrue(chat.isFinishing());
        // Takes the chat through pause, stop and destroy so no chat is open when the next message
        // is pushed.
        opened.pause().stop().destroy();
        NotificationManager notifications = (NotificationManager) AppApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the wait can expect a count of exactly one.
        notifications.cancelAll();
        ChatOperations.patientSends("1", "还是头痛");
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to the intent it would start; that intent
        // must target MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theDoctorRecallsAFreshMessageAndStopsTheInquiry() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        MsgDetailActivity chat = openChat(main, "1", MsgDetailActivity.class).get();

        // the seeded reply is days old: the server refuses, the chat says so
        longPress(chat, 1);
        // Picks the long-press menu entry by its shown text.
        item("撤回").performClick();
        await(() -> "超过两分钟的消息不能撤回".equals(ShadowToast.getTextOfLatestToast()));
        // The refused recall leaves the seeded bubble as a TextBubble.
        assertTrue(bubbles(chat).get(1) instanceof TextBubble);

        type(chat, "请稍等");
        chat.findViewById(R.id.send_btn).performClick();
        // The new text lands at position 2, after the two seeded bubbles, so that is the row
        // long-pressed next.
        JSONObject sent = awaitSent(chat, 2, 1);
        longPress(chat, 2);
        item("撤回").performClick();
        await(() -> bubbles(chat).get(2) instanceof RecallBubble);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // The recalled message's own record is kept and gets "isr" set to 1 in its content.
        assertEquals(1, new JSONObject(sent.getString("msg_content")).getInt("isr"));
        // The recall is also stored as a message of its own with msg_type 107, whose "rmid" points
        // at the recalled msg_id.
        JSONObject recall = StandInServer.store().first("inquiry_messages", "msg_type", 107);
        assertEquals(sent.getLong("msg_id"), new JSONObject(recall.getString("msg_content")).getLong("rmid"));

        chat.findViewById(R.id.tv_tx_img_inquiry_stop_inquiry).performClick();
        // Stopping asks for confirmation; only the dialog's sure button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        await(chat::isFinishing);
        Intent diagnosis = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreliminaryDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        JSONObject inquiry = StandInServer.store().first("inquiries", "inquiry_id", "1");
        // Ending the inquiry leaves inquiry_state 5 on the server, and the last message stored for
        // it has msg_type 102.
        assertEquals(5, inquiry.getInt("inquiry_state"));
        assertEquals(102, serverMessages("1").get(serverMessages("1").size() - 1).getInt("msg_type"));
        // the finished inquiry leaves the home list
        RecyclerView sessions = inquiryList(main);
        // openChat waited for four rows; with inquiry 1 finished, three must remain and none of
        // them may be inquiry 1.
        await(() -> rows(sessions).size() == 3);
        for (Object session : rows(sessions)) {
            assertFalse("1".equals(((MsgSessionInfo) session).getInquiryId()));
        }
    }

    @Test
    public void thePhoneInquiryChatOpensFromItsRowAndSends() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        PhoneMsgDetailActivity chat = openChat(main, "3", PhoneMsgDetailActivity.class).get();
        // Inquiry 3 opens PhoneMsgDetailActivity, and its first bubble has msgType 195.
        assertEquals(195, bubbles(chat).get(0).getMsgType());
        assertEquals("赵磊", text(chat.getWindow().getDecorView(), R.id.tv_msg_detail_patient_name));
        // going on at the server: the doctor may write
        await(() -> chat.findViewById(R.id.message_input).getVisibility() == View.VISIBLE);
        // the title bar above the messages, the input under them
        View messages = chat.findViewById(R.id.msg_detail_listView);
        // Compares top edges in window coordinates to check the vertical order: stop button, then
        // message list, then input.
        assertTrue(top(chat.findViewById(R.id.tv_tx_img_inquiry_stop_inquiry)) < top(messages));
        assertTrue(top(messages) < top(chat.findViewById(R.id.message_input)));
        type(chat, "方便接电话吗？");
        chat.findViewById(R.id.send_btn).performClick();
        JSONObject sent = awaitSent(chat, 1, 1);
        // The message is stored against the phone inquiry's own id.
        assertEquals("3", sent.getString("inquiry_id"));
    }

    @Test
    public void aMessageTheServerRefusesShowsAsFailed() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        MsgDetailActivity chat = openChat(main, "2", MsgDetailActivity.class).get();
        int held = serverMessages("2").size();
        // the inquiry ended at the server meanwhile
        StandInServer.store().first("inquiries", "inquiry_id", "2").put("inquiry_state", 5);
        type(chat, "请问咳嗽有痰吗？");
        chat.findViewById(R.id.send_btn).performClick();
        // Two history bubbles plus the new one give three; state 2 is the failed state, as opposed
        // to 3 for sent.
        await(() -> bubbles(chat).size() == 3 && last(chat).getMsgInfo().getState() == 2);
        assertEquals(View.VISIBLE, chatRow(chat, 2).findViewById(R.id.send_failed).getVisibility());
        // Nothing is stored for the failed send, so the server count stays where it was.
        assertEquals(held, serverMessages("2").size());
    }

    @Test
    public void aTooLongTextReplacedAtOnceStaysInTheBox() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        MsgDetailActivity chat = openChat(main, "2", MsgDetailActivity.class).get();
        // 1005 characters goes over the length the text box accepts.
        type(chat, "咳".repeat(1005));
        type(chat, "请问咳嗽有痰吗？");
        // Advances the main looper 300 ms so work posted for the first text gets its chance to
        // run; the second text must still be in the box afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请问咳嗽有痰吗？", ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void aLongTextOfSeveralLinesKeepsItsLineBreaks() throws Exception {
        // The long text is read from a file under the storage manager's SMS text path, so the file
        // is written there first.
        File text = new File(SdManager.getInstance().getSmsTextPath() + "lines.txt");
        text.getParentFile().mkdirs();
        Files.write(text.toPath(), "第一行\n第二行".getBytes(StandardCharsets.UTF_8));
        // A one-element array gives the callback lambda somewhere to write, since it cannot assign
        // a local variable.
        String[] shown = new String[1];
        AppApplication.getInstance().getManager(MsgManager.class).getMsgLongTextManager()
                .getLongTextContent("lines.txt", null, (fileName, content) -> shown[0] = content);
        // The content arrives through the callback asynchronously, so the test waits until it is
        // set before comparing.
        await(() -> shown[0] != null);
        assertEquals("第一行\n第二行", shown[0]);
    }

    /**
     * Taps the home tab's row of an inquiry; answers the chat it opens, once its history shows and
     * the details it asks for on opening (the inquiry's and the doctor's, each redrawing the list
     * when it comes) are in.
     */
    static <T extends Activity> ActivityController<T> openChat(MainActivity main, String inquiryId, Class<T> type) {
        RecyclerView sessions = inquiryList(main);
        // Waits for all four seeded inquiry rows before searching; if several rows matched, the
        // last one found would win.
        await(() -> rows(sessions).size() == 4);
        int position = -1;
        for (int i = 0; i < rows(sessions).size(); i++) {
            if (inquiryId.equals(((MsgSessionInfo) rows(sessions).get(i)).getInquiryId())) {
                position = i;
            }
        }
        row(sessions, position).performClick();
        // Robolectric records the started activity instead of launching it, so the chat is built
        // from the recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the chat starts loading
        // its history.
        ActivityController<T> chat = Robolectric.buildActivity(type, intent).setup();
        // The doctor's real_name from the users table is what the adapter must show once the
        // doctor's details have come in.
        String doctor = StandInServer.store().first("users", "user_id", DoctorScreens.DOCTOR_ID).optString("real_name");
        await(() -> !bubbles(chat.get()).isEmpty() && detailsShown(chat.get(), doctor));
        return chat;
    }

    private static boolean detailsShown(Activity chat, String doctor) {
        // Both pieces of detail are read from the list's adapter; each one arriving redraws the
        // list.
        MessageDetailAdapter shown = (MessageDetailAdapter) ((ListView) chat.findViewById(R.id.msg_detail_listView)).getAdapter();
        return shown.getInquiryInfo() != null && doctor.equals(shown.getDocName());
    }

    /**
     * Where a view starts on the screen, from the top of the window.
     */
    static int top(View view) {
        int[] location = new int[2];
        // getLocationInWindow fills the array with x at index 0 and y at index 1.
        view.getLocationInWindow(location);
        return location[1];
    }

    static RecyclerView inquiryList(MainActivity main) {
        // Searches the main screen's attached fragments for the home inquiry tab; the list is read
        // from that fragment's view.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageInquiryFragment) {
                return fragment.getView().findViewById(R.id.fg_home_page_inquisition_rv);
            }
        }
        throw new AssertionError("no inquiry list");
    }

    /**
     * Long-presses the bubble of a position of the chat's list.
     */
    static void longPress(Activity chat, int position) {
        // Long-clicks the bubble view itself, then idles so the menu dialog it opens is showing.
        bubbleView(chat, position).performLongClick();
        idle();
    }

    /**
     * The row of a position of the chat's list, scrolled into sight. A change of the list's
     * messages is laid out first: laid out together with the selection, it would put the list at
     * its end instead (the chat keeps its list at the end as messages come).
     */
    static View chatRow(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.msg_detail_listView);
        // Waits out any pending layout first, so a list changed by new messages does not take the
        // selection and jump back to its end.
        await(() -> !list.isLayoutRequested());
        list.setSelection(position);
        idle();
        // Children are indexed from the first visible row; for example, position 4 with first
        // visible position 2 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The view of the bubble of a position of the chat's list, scrolled into sight.
     */
    static View bubbleView(Activity chat, int position) {
        // Left-positioned bubbles sit in the left frame and all others in the right; the bubble is
        // the frame's first child.
        ViewGroup frame = chatRow(chat, position).findViewById(bubbles(chat).get(position).getPositionMode()
                == BubbleContent.POSITION_LEFT ? R.id.msg_left_frame : R.id.msg_right_frame);
        return frame.getChildAt(0);
    }

    /**
     * The item of the long-press menu that shows a text.
     */
    static View item(String text) {
        // Searches the latest dialog's item container for the child that shows the given text.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.item_contain);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (MineScreens.hasText(items.getChildAt(i), text)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    static List<BubbleContent> bubbles(Activity chat) {
        ListView list = chat.findViewById(R.id.msg_detail_listView);
        List<BubbleContent> bubbles = new ArrayList<>();
        // With no adapter yet the loop does not run and the list is empty; the null check is
        // repeated on every pass.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            bubbles.add((BubbleContent) list.getAdapter().getItem(i));
        }
        return bubbles;
    }

    static BubbleContent last(Activity chat) {
        List<BubbleContent> bubbles = bubbles(chat);
        // Throws on an empty chat, so callers check that bubbles exist before calling it.
        return bubbles.get(bubbles.size() - 1);
    }

    static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.content_edit)).setText(text);
    }

    /**
     * Waits until the chat shows a new last bubble (after shown ones), of msgType, as sent (state
     * 3); answers the server's record of it.
     */
    static JSONObject awaitSent(Activity chat, int shown, int msgType) {
        // The size check comes first, so last is only called once there is a bubble beyond the
        // shown ones; state 3 means the server accepted it.
        await(() -> bubbles(chat).size() > shown && last(chat).getMsgType() == msgType && last(chat).getMsgInfo().getState() == 3);
        MsgInfo sent = last(chat).getMsgInfo();
        // Looks up the server record by the id the bubble carries, then checks its type and that
        // the doctor sent it.
        JSONObject record = StandInServer.store().first("inquiry_messages", "msg_id", sent.getMsgId());
        assertEquals(msgType, record.optInt("msg_type"));
        assertEquals(DoctorScreens.DOCTOR_ID, record.optInt("sender_id"));
        return record;
    }

    static List<JSONObject> serverMessages(String inquiryId) {
        // optString gives an empty string for a record without inquiry_id, so such records never
        // match.
        return StandInServer.store().find("inquiry_messages", message -> inquiryId.equals(message.optString("inquiry_id")));
    }

    /**
     * The template list of the quick reply panel's page in front.
     */
    private static ListView visibleTemplates(Activity chat) {
        ViewGroup pager = chat.findViewById(R.id.view_pager);
        // Waits until the first page has a template list with laid-out rows, so the front page can
        // be picked.
        await(() -> pager.getChildCount() > 0 && ((ListView) pager.getChildAt(0).findViewById(R.id.reply_template_list_view)).getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in front is the one whose left edge equals the pager's current scroll
            // offset.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.reply_template_list_view);
            }
        }
        throw new AssertionError("no template page in front");
    }

    private static File picture() throws Exception {
        File file = new File(AppApplication.getInstance().getCacheDir(), "throat.jpg");
        // 60 by 40 pixels gives the 1.5 aspect ratio checked after the upload.
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            // Draws a diagonal that wraps every 40 rows (x % 40), so the picture is not blank.
            image.setRGB(x, x % 40, 0xC04040);
        }
        // ImageIO.write returns false when no JPEG writer is available, which fails the test here
        // rather than during the upload.
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }
}
