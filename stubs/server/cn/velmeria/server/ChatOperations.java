package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inquiry chat: an inquiry's messages as the doctor's app syncs, sends, recalls and ends
 * them and the doctor's state (the reply templates are {@link TemplateOperations}'), over these tables:
 * <ul>
 * <li>inquiries (one inquiry of a patient with a doctor, as InquiryInfo reads it: inquiry_id,
 * inquiry_type (1 ordinary, 3 a VIP patient's, with vip_order_id), ask_user_id (the patient),
 * patient_id, patient_name, patient_age, patient_sex (0 male, 1 female), patient_address,
 * patient_condition, patient_condition_img, inquiry_price, is_classic, doc_user_id, doc_name,
 * inquiry_state (0 waiting for the doctor's first reply, 1 going on, 5 finished), pay_state,
 * refund_state, source, bus_type (0 text and picture, 1 phone), insert_dt, begin_dt, end_dt and
 * doc_first_reply_dt (unix seconds, 0 before the doctor's first reply)).</li>
 * <li>inquiry_messages (its messages: msg_id, inquiry_id, sender_id, receiver_id, msg_type, send_dt
 * (unix seconds) and msg_content, the payload as the app sends and reads it, JSON text). Types: 1
 * text (ct), 2 picture and 10 voice clip (p, the file's name as {@link Uploads} stored it; vt a
 * clip's seconds), 7 long text (p, dct its first part), 101 a text inquiry starts and 195 a phone
 * inquiry starts (cond the complaint, pl its pictures, pr the price, pn / pa / ps / pai / pid the
 * patient's name, age, gender, address and id, pis a phone inquiry's state), 102 the inquiry stops,
 * 107 a recall (rmid, the message recalled), 4 and 8 a recommended doctor's and event's card, 6 a
 * transfer's ({@link RecommendOperations}). Every payload holds iid, the inquiry, and aid, the patient; a
 * recalled message gets isr 1.</li>
 * </ul>
 * The app's inquiry list is the sessions its message store builds from the messages it syncs
 * (doctor/msg/list, which also names the web socket, {@link MessageSocket}); each row and chat reads
 * its inquiry (im/info). A message the doctor sends is stored for the patient; a message for the
 * doctor is pushed over the socket. Patients have no app here: {@link #patientSends} stands in
 * for one.
 */
public final class ChatOperations {

    static final String SYNC_MESSAGES = "doctor/msg/list";
    static final String INQUIRY_INFO = "im/info";
    static final String SEND_MESSAGE = "send/msg";
    static final String RECALL_MESSAGE = "msg/recall";
    static final String STOP_INQUIRY = "stop/inquiry";
    static final String REST_TIME = "doc/rest/time";
    static final String DOCTOR_INFO = "doctor/info";

    /** The inquiry has ended: nothing more can be sent to it, and it can't be stopped again. */
    static final int INQUIRY_FINISHED = -802;
    /** The message can't be recalled (another's, or recalled already). */
    static final int NOT_RECALLABLE = -805;
    /** The message is older than {@link #RECALL_SECONDS}. */
    static final int RECALL_TIME_OUT = -806;

    static final int RECALL_SECONDS = 120;
    /** How long an inquiry goes on after the doctor's first reply. */
    static final int INQUIRY_SECONDS = 24 * 3600;
    /** online_state of a doctor whose app holds the message socket open, and of one whose does not. */
    static final int ONLINE = 3;
    static final int OFFLINE = 0;

    static final int TEXT = 1;
    static final int STOP = 102;
    static final int RECALL = 107;
    static final int FINISHED = 5;

    private ChatOperations() {
    }

    static void register(Operations operations) {
        operations.path(SYNC_MESSAGES, ChatOperations::syncMessages);
        operations.path(INQUIRY_INFO, ChatOperations::inquiryInfo);
        operations.path(SEND_MESSAGE, ChatOperations::sendMessage);
        operations.path(RECALL_MESSAGE, ChatOperations::recallMessage);
        operations.path(STOP_INQUIRY, ChatOperations::stopInquiry);
        operations.path(REST_TIME, ChatOperations::restTime);
        operations.path(DOCTOR_INFO, ChatOperations::doctorInfo);
    }

    /**
     * The inquiry's patient sends a text: the server stores it and pushes it to the doctor.
     * Answers the message's msg_id.
     */
    public static long patientSends(String inquiryId, String text) throws JSONException {
        Store store = StandInServer.store();
        synchronized (store) {
            JSONObject inquiry = store.first("inquiries", "inquiry_id", inquiryId);
            JSONObject message = post(store, inquiry, inquiry.optInt("ask_user_id"), TEXT, new JSONObject().put("ct", text));
            return message.getLong("msg_id");
        }
    }

    /**
     * The messages of the doctor's inquiries (doc_id, the caller) after msg_id, oldest first, as
     * list, with the web socket's address as ws_url.
     */
    private static JSONObject syncMessages(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        long after = call.params.optLong("msg_id");
        List<JSONObject> found = call.store.find("inquiry_messages", message -> message.optLong("msg_id") > after
                && isDoctorOf(call, message.optString("inquiry_id")));
        found.sort(Comparator.comparingLong(message -> message.optLong("msg_id")));
        JSONArray list = new JSONArray();
        for (JSONObject message : found) {
            list.put(new JSONObject().put("msg_id", message.optLong("msg_id")).put("sender_id", message.optInt("sender_id"))
                    .put("msg_type", message.optInt("msg_type")).put("send_dt", message.optLong("send_dt"))
                    .put("msg_content", message.optString("msg_content")));
        }
        return Call.ok().put("list", list).put("ws_url", StandInServer.messages().url(call.user()));
    }

    /**
     * One of the caller's inquiries (inquiry_id) as info.
     */
    private static JSONObject inquiryInfo(Call call) throws JSONException {
        JSONObject inquiry = inquiryOf(call);
        if (inquiry == null) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        return Call.ok().put("info", new JSONObject(inquiry.toString()));
    }

    /**
     * The caller (sender_id) sends a message (msg_type, msg_content) to the patient of one of its
     * inquiries that goes on; the first reply starts the inquiry. Answers its msg_id.
     */
    private static JSONObject sendMessage(Call call) throws JSONException {
        JSONObject inquiry = inquiryOf(call);
        if (inquiry == null || call.params.optInt("sender_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        if (inquiry.optInt("inquiry_state") == FINISHED) {
            return Call.fail(INQUIRY_FINISHED, "问诊已结束");
        }
        int msgType = call.params.optInt("msg_type");
        JSONObject content = new JSONObject(call.params.optString("msg_content", "{}"));
        if (msgType == 0 || content.length() == 0) {
            return Call.fail(Call.BAD_PARAMS, "消息内容错误");
        }
        JSONObject message = post(call.store, inquiry, call.userId(), msgType, content);
        if (inquiry.optLong("doc_first_reply_dt") == 0) {
            inquiry.put("doc_first_reply_dt", message.getLong("send_dt")).put("inquiry_state", 1);
        }
        return Call.ok().put("msg_id", message.getLong("msg_id"));
    }

    /**
     * The caller (doc_id) recalls a message it sent (msg_id) within {@link #RECALL_SECONDS}: it is
     * marked isr 1 and a recall (107) goes to the patient.
     */
    private static JSONObject recallMessage(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject message = call.store.first("inquiry_messages", "msg_id", call.params.optLong("msg_id"));
        if (message == null || !isDoctorOf(call, message.optString("inquiry_id"))) {
            return Call.fail(Call.NOT_FOUND, "消息不存在");
        }
        JSONObject content = new JSONObject(message.optString("msg_content"));
        if (message.optInt("sender_id") != call.userId() || content.optInt("isr") == 1) {
            return Call.fail(NOT_RECALLABLE, "该消息不能撤回");
        }
        if (now() - message.optLong("send_dt") > RECALL_SECONDS) {
            return Call.fail(RECALL_TIME_OUT, "超过两分钟的消息不能撤回");
        }
        message.put("msg_content", content.put("isr", 1).toString());
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", message.optString("inquiry_id"));
        post(call.store, inquiry, call.userId(), RECALL, new JSONObject().put("rmid", message.getLong("msg_id")));
        return Call.ok();
    }

    /**
     * The caller ends one of its inquiries (inquiry_id; is_classic 1 keeps it as a classic case):
     * it is finished and a stop message (102) goes to the patient.
     */
    private static JSONObject stopInquiry(Call call) throws JSONException {
        JSONObject inquiry = inquiryOf(call);
        if (inquiry == null) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        if (inquiry.optInt("inquiry_state") == FINISHED) {
            return Call.fail(INQUIRY_FINISHED, "问诊已结束");
        }
        JSONObject message = post(call.store, inquiry, call.userId(), STOP, new JSONObject());
        inquiry.put("inquiry_state", FINISHED).put("end_dt", message.getLong("send_dt"))
                .put("is_classic", call.params.optInt("is_classic"));
        return Call.ok().put("message", "问诊已结束");
    }

    /**
     * The seconds one of the caller's inquiries (inquiry_id) has left, as rest_time ({@link
     * #INQUIRY_SECONDS} from the doctor's first reply, 0 once over or finished), with
     * doc_first_reply_dt.
     */
    private static JSONObject restTime(Call call) throws JSONException {
        JSONObject inquiry = inquiryOf(call);
        if (inquiry == null) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        long firstReply = inquiry.optLong("doc_first_reply_dt");
        long rest = firstReply == 0 || inquiry.optInt("inquiry_state") == FINISHED ? 0
                : Math.max(0, firstReply + INQUIRY_SECONDS - now());
        return Call.ok().put("rest_time", rest).put("doc_first_reply_dt", firstReply);
    }

    /**
     * A doctor (doc_id): doc_id, doc_name, online_state (whether its app holds the message socket)
     * and referral_only.
     */
    private static JSONObject doctorInfo(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject doctor = call.store.first("users", "user_id", call.params.optInt("doc_id"));
        if (doctor == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        int id = doctor.optInt("user_id");
        return Call.ok().put("doc_id", id).put("doc_name", doctor.optString("real_name"))
                .put("online_state", StandInServer.messages().isOnline(id) ? ONLINE : OFFLINE)
                .put("referral_only", doctor.optInt("referral_only"));
    }

    /**
     * Stores a message of the inquiry from sender to the other party, its payload with iid and aid,
     * and pushes it to the receiver's open sockets.
     */
    static JSONObject post(Store store, JSONObject inquiry, int sender, int msgType, JSONObject content) throws JSONException {
        int patient = inquiry.optInt("ask_user_id");
        content.put("iid", inquiry.optString("inquiry_id")).put("aid", patient);
        JSONObject message = store.insert("inquiry_messages", "msg_id", new JSONObject()
                .put("inquiry_id", inquiry.optString("inquiry_id")).put("sender_id", sender)
                .put("receiver_id", sender == patient ? inquiry.optInt("doc_user_id") : patient)
                .put("msg_type", msgType).put("send_dt", now()).put("msg_content", content.toString()));
        StandInServer.messages().push(message);
        return message;
    }

    /**
     * The caller's inquiry that inquiry_id names, or null (none, another doctor's, or no caller).
     */
    private static JSONObject inquiryOf(Call call) {
        String inquiryId = call.params.optString("inquiry_id");
        return call.user() != null && isDoctorOf(call, inquiryId) ? call.store.first("inquiries", "inquiry_id", inquiryId) : null;
    }

    private static boolean isDoctorOf(Call call, String inquiryId) {
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", inquiryId);
        return inquiry != null && inquiry.optInt("doc_user_id") == call.userId();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
