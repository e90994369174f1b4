/*
 * Checks the local message store through MsgManager's callback methods. The test reads inquiry 1's
 * session and its stored messages, has ChatOperations push patient messages, and clears the sync
 * mark kept in SPUtils "max_msg_id" to force a full resync. It reuses MsgChatTest's openChat,
 * bubbles and last. Answers come back through callbacks, so the helpers catch them in atomic
 * references and poll with await.
 */
package cn.velmeria.hospital.school.ui.tw.msg;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.bubbles;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.last;
import static cn.velmeria.hospital.school.ui.tw.msg.MsgChatTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.ChatOperations;
import cn.velmeria.utils.SPUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The local message store (MsgDatabaseOperator, MsgSessionManager): a message is kept once
 * however often it is synced, and a session counts what the patient sent as unread while its chat
 * is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MsgStoreTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void eachMessageIsKeptOnceAndThePatientsCountUnreadWhileTheChatIsClosed() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        MsgManager messages = AppApplication.getInstance().getManager(MsgManager.class);
        // synced at login: the patient's opening message is unread, the doctor's reply is not
        assertEquals(1, session(messages, "1").getUnreadCount());
        // Two messages are stored after login, and one of them counts as unread.
        assertEquals(2, stored(messages, "1").size());

        long last = ChatOperations.patientSends("1", "还在发烧");
        await(() -> session(messages, "1").getUnreadCount() == 2);

        // a sync from the start (its mark lost) brings every message again: none is stored twice
        SPUtils marks = SPUtils.getInstance("max_msg_id");
        // The mark is keyed by the doctor's id as a string; zero makes the next sync fetch every
        // message again. The wait ends once the mark reaches the id of the last pushed message,
        // meaning the sync is done.
        marks.put("" + DoctorScreens.DOCTOR_ID, 0L);
        messages.syncOfflineImgTxMsg();
        await(() -> marks.getLong("" + DoctorScreens.DOCTOR_ID, 0) == last);
        assertEquals(3, stored(messages, "1").size());
        assertEquals(2, session(messages, "1").getUnreadCount());

        // the open chat reads them all, and what comes while it is open stays read
        ActivityController<MsgDetailActivity> chat = openChat(main, "1", MsgDetailActivity.class);
        // Opening the chat clears the count, and a message pushed while it is open leaves the
        // count at zero and shows as the fourth bubble.
        await(() -> session(messages, "1").getUnreadCount() == 0);
        long answer = ChatOperations.patientSends("1", "38度2");
        await(() -> last(chat.get()).getMsgInfo().getMsgId() == answer);
        assertEquals(0, session(messages, "1").getUnreadCount());
        assertEquals(4, bubbles(chat.get()).size());

        chat.pause().stop().destroy();
        ChatOperations.patientSends("1", "头还痛");
        // Once the chat is destroyed, the next push counts as unread again, and the store now
        // holds five messages.
        await(() -> session(messages, "1").getUnreadCount() == 1);
        assertEquals(5, stored(messages, "1").size());
    }

    @Test
    public void aSyncThatFailsIsStillToBeDone() {
        DoctorScreens.openMain();
        MsgManager messages = AppApplication.getInstance().getManager(MsgManager.class);
        SPUtils marks = SPUtils.getInstance("max_msg_id");
        // Waits for the sync started at login to set the flag to "false", so the later "true" can
        // come only from the failed sync.
        await(() -> "false".equals(marks.getString("KEY_MSG_IS_NEED_SYNC")));

        // Setting no active network makes the manual sync fail.
        shadowOf((ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        messages.syncOfflineImgTxMsg();
        await(() -> "true".equals(marks.getString("KEY_MSG_IS_NEED_SYNC")));
    }

    /**
     * The stored session of the inquiry, asked again while the store answers none: the sync that
     * the login starts stores the sessions in the background, and may end after the main screen
     * has opened.
     */
    private static MsgSessionInfo session(MsgManager messages, String inquiryId) {
        AtomicReference<MsgSessionInfo> found = new AtomicReference<>();
        AtomicBoolean asking = new AtomicBoolean();
        await(() -> {
            // The flag keeps at most one question pending. If the answer carries no session, found
            // stays null and asking resets, so a later poll asks again.
            if (found.get() == null && asking.compareAndSet(false, true)) {
                messages.getMsgSessionManager().getMessageSessioninfo(inquiryId, (code, session) -> {
                    found.set(session);
                    asking.set(false);
                });
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static List<MsgInfo> stored(MsgManager messages, String inquiryId) {
        AtomicReference<List<MsgInfo>> found = new AtomicReference<>();
        // Asks only once, since the callback sets the list and any answer, even an empty list,
        // ends the wait.
        messages.getMsgByInquiryId(inquiryId, (code, list) -> found.set(list));
        await(() -> found.get() != null);
        return found.get();
    }
}
