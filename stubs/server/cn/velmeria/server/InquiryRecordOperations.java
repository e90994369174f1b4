package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's inquiry records: the finished text and phone inquiries, their messages, the
 * prescriptions written in them and a patient's dossier, over these tables:
 * <ul>
 * <li>inquiries (HomeOperations', read only) and inquiry_records, the past inquiries, in the same
 * form; a referred one names the inquiry it came from (ori_inquiry_id, with occ_referral 1), a
 * phone one (bus_type 1) carries its order (order_id, call_status, trade_type, hospital_id,
 * hospital_name).</li>
 * <li>inquiry_messages (read only) and inquiry_record_messages: the messages of both.</li>
 * <li>inquiry_prescriptions: the prescriptions of an inquiry (inquiry_id, rp_id, rp_no, rp_state: 0
 * none, 1 written, 2 used, else expired; insert_dt).</li>
 * <li>inquiry_diagnoses: the doctor's notes on an inquiry (inquiry_id, doc_id, diagnosis,
 * disease_desc, push_client, classic_flag 1 when it is a public case), written by
 * DiagnosisOperations.</li>
 * </ul>
 * im/info (HomeOperations') is wrapped: it also answers the past inquiries, to their doctor and to
 * the doctor of an inquiry referred from them, and gives each inquiry its msg_content, the payload
 * of the message that started it, and its inquiry_remark, 1 once its doctor has made the
 * preliminary diagnosis (a diagnosis in inquiry_diagnoses), else 0.
 */
final class InquiryRecordOperations {

    static final String TEXT_RECORDS = "im/record";
    static final String PHONE_RECORDS = "order/phone/list";
    static final String RECORD_MESSAGES = "record/msg_list";
    static final String DOSSIERS = "patient/archives/list";
    static final int INQUIRY_PRESCRIPTIONS = 301045;

    /** business_type of record/msg_list: the messages of the inquiry this one was referred from. */
    static final int REFERRAL = 1;
    /** inquiry_flag of the dossier: all, the caller's, the caller's without a diagnosis. */
    static final int MINE = 1;
    static final int NEED_DIAGNOSIS = 2;

    private InquiryRecordOperations() {
    }

    static void register(Operations operations) {
        operations.path(TEXT_RECORDS, InquiryRecordOperations::textRecords);
        operations.path(PHONE_RECORDS, InquiryRecordOperations::phoneRecords);
        operations.path(RECORD_MESSAGES, InquiryRecordOperations::recordMessages);
        operations.path(DOSSIERS, InquiryRecordOperations::dossiers);
        operations.op(INQUIRY_PRESCRIPTIONS, InquiryRecordOperations::inquiryPrescriptions);
        operations.wrapPath(ChatOperations.INQUIRY_INFO, chat -> call -> recordInfo(call, chat));
    }

    /**
     * Every inquiry, the live ones and the past ones.
     */
    static List<JSONObject> inquiries(Store store) {
        List<JSONObject> all = store.find("inquiries", inquiry -> true);
        all.addAll(store.find("inquiry_records", inquiry -> true));
        return all;
    }

    /**
     * One inquiry, live or past, or null.
     */
    static JSONObject inquiry(Store store, String inquiryId) {
        JSONObject inquiry = store.first("inquiries", "inquiry_id", inquiryId);
        return inquiry != null ? inquiry : store.first("inquiry_records", "inquiry_id", inquiryId);
    }

    /**
     * Whether the caller may read an inquiry: its doctor, or the doctor of one referred from it.
     */
    static boolean canRead(Call call, JSONObject inquiry) {
        if (inquiry.optInt("doc_user_id") == call.userId()) {
            return true;
        }
        for (JSONObject other : inquiries(call.store)) {
            if (other.optInt("doc_user_id") == call.userId()
                    && other.optString("ori_inquiry_id").equals(inquiry.optString("inquiry_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page (page from 1, page_size) of the caller's (doc_user_id) text inquiries in the states
     * inquiry_state names ("2,3,5,6"), the last ended first.
     */
    private static JSONObject textRecords(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_user_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        Set<Integer> states = new HashSet<>();
        for (String state : call.params.optString("inquiry_state").split(",")) {
            if (!state.trim().isEmpty()) {
                states.add(Integer.parseInt(state.trim()));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject inquiry : inquiries(call.store)) {
            if (inquiry.optInt("bus_type") == 0 && inquiry.optInt("doc_user_id") == call.userId()
                    && states.contains(inquiry.optInt("inquiry_state"))) {
                found.add(inquiry);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject inquiry) -> inquiry.optLong("end_dt")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject inquiry : Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))) {
            list.put(new JSONObject().put("inquiry_id", inquiry.optString("inquiry_id"))
                    .put("patient_id", inquiry.optString("patient_id")).put("patient_name", inquiry.optString("patient_name"))
                    .put("patient_age", inquiry.optInt("patient_age")).put("patient_sex", inquiry.optInt("patient_sex"))
                    .put("pay_state", inquiry.optInt("pay_state")).put("refund_state", inquiry.optInt("refund_state"))
                    .put("end_dt", inquiry.optLong("end_dt")).put("avatar_url", ""));
        }
        return Call.ok().put("total", found.size()).put("list", list);
    }

    /**
     * A page (page, page_size) of the caller's (doc_uid) phone inquiries as their orders, the
     * newest first: inquiry_id is the order's number, im_inquiry_id the inquiry's.
     */
    private static JSONObject phoneRecords(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_uid") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject inquiry : inquiries(call.store)) {
            if (inquiry.optInt("bus_type") == 1 && inquiry.optInt("doc_user_id") == call.userId()) {
                found.add(inquiry);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject inquiry) -> inquiry.optLong("insert_dt")).reversed());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray list = new JSONArray();
        for (JSONObject inquiry : Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))) {
            long end = inquiry.optLong("end_dt");
            list.put(new JSONObject().put("inquiry_id", inquiry.optString("order_id", inquiry.optString("inquiry_id")))
                    .put("im_inquiry_id", inquiry.optString("inquiry_id")).put("ask_uid", inquiry.optInt("ask_user_id"))
                    .put("doc_uid", inquiry.optInt("doc_user_id")).put("doctor_name", inquiry.optString("doc_name"))
                    .put("patient_name", inquiry.optString("patient_name")).put("age", inquiry.optInt("patient_age"))
                    .put("patient_sex", inquiry.optInt("patient_sex") == 0 ? "男" : "女")
                    .put("inquiry_state", inquiry.optInt("inquiry_state")).put("pay_state", inquiry.optInt("pay_state"))
                    .put("refund_state", inquiry.optInt("refund_state")).put("pc_price", inquiry.optString("inquiry_price"))
                    .put("call_status", inquiry.optInt("call_status")).put("trade_type", inquiry.optInt("trade_type"))
                    .put("hospital_id", inquiry.optInt("hospital_id")).put("hospital_name", inquiry.optString("hospital_name"))
                    .put("insert_dt", inquiry.optLong("insert_dt"))
                    .put("create_dt", format.format(new Date(inquiry.optLong("insert_dt") * 1000)))
                    .put("finish_dt", end == 0 ? "" : format.format(new Date(end * 1000))));
        }
        return Call.ok().put("total", found.size()).put("list", list);
    }

    /**
     * A page (page, page_size) of an inquiry's messages, oldest first; business_type 1 the
     * messages of the inquiry it was referred from, paged from the newest (page 1 the last
     * page_size of them), each page oldest first.
     */
    private static JSONObject recordMessages(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject inquiry = inquiry(call.store, call.params.optString("inquiry_id"));
        if (inquiry == null || !canRead(call, inquiry)) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        boolean referral = call.params.optInt("business_type") == REFERRAL;
        if (referral) {
            inquiry = inquiry(call.store, inquiry.optString("ori_inquiry_id"));
            if (inquiry == null) {
                return Call.fail(Call.NOT_FOUND, "没有转诊记录");
            }
        }
        String inquiryId = inquiry.optString("inquiry_id");
        List<JSONObject> messages = call.store.find("inquiry_messages", message -> message.optString("inquiry_id").equals(inquiryId));
        messages.addAll(call.store.find("inquiry_record_messages", message -> message.optString("inquiry_id").equals(inquiryId)));
        messages.sort(Comparator.comparingLong(message -> message.optLong("msg_id")));
        int page = Math.max(call.params.optInt("page"), 1);
        int pageSize = call.params.optInt("page_size");
        List<JSONObject> shown;
        if (referral && pageSize > 0) {
            List<JSONObject> newestFirst = new ArrayList<>(messages);
            Collections.reverse(newestFirst);
            shown = new ArrayList<>(Store.page(newestFirst, page, pageSize));
            Collections.reverse(shown);
        } else {
            shown = Store.page(messages, page, pageSize);
        }
        JSONArray list = new JSONArray();
        for (JSONObject message : shown) {
            list.put(new JSONObject().put("msg_id", message.optString("msg_id")).put("sender_id", message.optInt("sender_id"))
                    .put("msg_type", message.optInt("msg_type")).put("send_dt", message.optLong("send_dt"))
                    .put("msg_content", message.optString("msg_content")));
        }
        return Call.ok().put("total", messages.size()).put("list", list);
    }

    /**
     * A page (page, page_size) of a patient's (patient_id) finished inquiries with their
     * diagnoses, the newest first, for a doctor (doc_id, the caller) who has seen the patient:
     * inquiry_flag 0 all of them, 1 the caller's, 2 the caller's still without a diagnosis.
     */
    private static JSONObject dossiers(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_id") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int patientId = call.params.optInt("patient_id");
        int flag = call.params.optInt("inquiry_flag");
        List<JSONObject> found = new ArrayList<>();
        boolean seen = false;
        for (JSONObject inquiry : inquiries(call.store)) {
            if (inquiry.optInt("patient_id") != patientId) {
                continue;
            }
            boolean mine = inquiry.optInt("doc_user_id") == call.userId();
            seen |= mine;
            JSONObject notes = call.store.first("inquiry_diagnoses", "inquiry_id", inquiry.optString("inquiry_id"));
            boolean diagnosed = notes != null && !notes.optString("disease_desc").isEmpty();
            if (inquiry.optLong("end_dt") != 0 && (flag == 0 || mine && (flag == MINE || flag == NEED_DIAGNOSIS && !diagnosed))) {
                found.add(inquiry);
            }
        }
        if (!seen) {
            return Call.fail(Call.NOT_FOUND, "没有该患者的问诊");
        }
        found.sort(Comparator.comparingLong((JSONObject inquiry) -> inquiry.optLong("insert_dt")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject inquiry : Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))) {
            JSONObject notes = call.store.first("inquiry_diagnoses", "inquiry_id", inquiry.optString("inquiry_id"));
            list.put(new JSONObject().put("inquiry_id", inquiry.optString("inquiry_id"))
                    .put("doc_uid", inquiry.optInt("doc_user_id")).put("doc_name", inquiry.optString("doc_name"))
                    .put("ask_uid", inquiry.optInt("ask_user_id")).put("patient_id", patientId)
                    .put("create_dt", inquiry.optLong("insert_dt")).put("start_dt", inquiry.optLong("begin_dt"))
                    .put("finish_dt", inquiry.optLong("end_dt")).put("occ_referral", inquiry.optInt("occ_referral"))
                    .put("ori_inquiry_id", inquiry.optString("ori_inquiry_id", "0"))
                    .put("classic_flag", notes == null ? 0 : notes.optInt("classic_flag"))
                    .put("diagnosis", notes == null ? "" : notes.optString("diagnosis"))
                    .put("disease_desc", notes == null ? "" : notes.optString("disease_desc")));
        }
        return Call.ok().put("total", found.size()).put("list", list);
    }

    /**
     * The prescriptions written in an inquiry (inquiry_id), the first written first. The call
     * names no user.
     */
    private static JSONObject inquiryPrescriptions(Call call) throws JSONException {
        String inquiryId = call.params.optString("inquiry_id");
        if (inquiryId.isEmpty() || inquiry(call.store, inquiryId) == null) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        List<JSONObject> found = call.store.find("inquiry_prescriptions", rp -> rp.optString("inquiry_id").equals(inquiryId));
        found.sort(Comparator.comparing(rp -> rp.optString("insert_dt")));
        JSONArray data = new JSONArray();
        for (JSONObject rp : found) {
            data.put(new JSONObject(rp.toString()));
        }
        return Call.ok().put("data", data);
    }

    /**
     * im/info for a past inquiry; the live ones go on to ChatOperations. Either with its
     * msg_content.
     */
    private static JSONObject recordInfo(Call call, Operation chat) throws JSONException {
        JSONObject record = call.store.first("inquiry_records", "inquiry_id", call.params.optString("inquiry_id"));
        JSONObject answer;
        if (record == null) {
            answer = chat.run(call);
        } else if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        } else if (!canRead(call, record)) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        } else {
            answer = Call.ok().put("info", new JSONObject(record.toString()));
        }
        JSONObject info = answer.optJSONObject("info");
        if (info != null && !info.has("msg_content")) {
            info.put("msg_content", startOf(call.store, info.optString("inquiry_id")));
        }
        if (info != null) {
            JSONObject notes = call.store.first("inquiry_diagnoses", "inquiry_id", info.optString("inquiry_id"));
            info.put("inquiry_remark", notes == null || notes.optString("diagnosis").isEmpty() ? 0 : 1);
        }
        return answer;
    }

    /**
     * The payload of the message that started an inquiry (msg_type 101, or 195 for a phone
     * inquiry), "{}" when none is held: the inquiry's msg_content.
     */
    private static String startOf(Store store, String inquiryId) {
        List<JSONObject> starts = store.find("inquiry_messages", message -> message.optString("inquiry_id").equals(inquiryId)
                && (message.optInt("msg_type") == 101 || message.optInt("msg_type") == 195));
        starts.addAll(store.find("inquiry_record_messages", message -> message.optString("inquiry_id").equals(inquiryId)
                && (message.optInt("msg_type") == 101 || message.optInt("msg_type") == 195)));
        return starts.isEmpty() ? "{}" : starts.get(0).optString("msg_content");
    }
}
