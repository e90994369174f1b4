package cn.velmeria.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a doctor recommends to a patient or transfers an inquiry to, over these tables:
 * <ul>
 * <li>recommend_doctors (RecommendDoctorInfo: doc_id, doc_name, gender, avatar_url, department,
 * job_title, hospital, good_at, online_state, im_price, doc_price, video_price, is_im_inquiry,
 * is_video_inquiry, referral_only).</li>
 * <li>recommend_events (a doctor's (doc_uid) events, RecommendEventInfo: activity_id,
 * activity_title, activity_describe, activity_pic_address, activity_end_dt; with paragraphs, the
 * event's page at /adws/activity/detail/id/&lt;activity_id&gt;, its activity_jump_link).</li>
 * <li>departments (DepartmentDetailInfo: dept_id, dept_name, dept_desc, dept_avatar).</li>
 * <li>inquiry_referrals (the transfers proposed: msg_id, the message in inquiry_messages that tells
 * of it, inquiry_id, doc_id, ref_doc_user_id or ref_dept_id, ref_desc).</li>
 * </ul>
 */
final class RecommendOperations {

    static final String DOCTORS = "doc/app/list";
    static final String EVENTS = "app/activity/list";
    static final String DEPARTMENTS = "doctor/department/list";
    static final String REFERRAL = "referral/advise";
    static final String EVENT_PAGE = "/adws/activity/detail/id/";
    /** msg_type of the message that tells the patient of a transfer (the app stores it as sent). */
    static final int REFERRAL_CARD = 6;

    /** The inquiry is finished: it can no longer be transferred. */
    static final int INQUIRY_FINISHED = -802;

    private RecommendOperations() {
    }

    static void register(Operations operations) {
        operations.path(DOCTORS, RecommendOperations::doctors);
        operations.path(EVENTS, RecommendOperations::events);
        operations.path(DEPARTMENTS, RecommendOperations::departments);
        operations.path(REFERRAL, RecommendOperations::referral);
    }

    /**
     * A page (page, page_size) of the doctors whose name, department, hospital or skill holds the
     * keyword (all for an empty one), without filter_doc_uid when it is given.
     */
    private static JSONObject doctors(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String keyword = call.params.optString("keyword").trim();
        String without = call.params.optString("filter_doc_uid");
        List<JSONObject> found = call.store.find("recommend_doctors", doctor -> !doctor.optString("doc_id").equals(without)
                && (doctor.optString("doc_name").contains(keyword) || doctor.optString("department").contains(keyword)
                || doctor.optString("hospital").contains(keyword) || doctor.optString("good_at").contains(keyword)));
        int page = Math.max(call.params.optInt("page"), 1);
        return Call.ok().put("total", found.size()).put("current_page", page)
                .put("list", copies(Store.page(found, page, call.params.optInt("page_size"))));
    }

    /**
     * The events of the caller (doc_uid), each with the address of its page.
     */
    private static JSONObject events(Call call) throws JSONException {
        if (call.user() == null || call.params.optInt("doc_uid") != call.userId()) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject event : call.store.find("recommend_events", event -> event.optInt("doc_uid") == call.userId())) {
            JSONObject copy = new JSONObject(event.toString());
            copy.remove("paragraphs");
            list.put(copy.put("activity_jump_link", StandInServer.baseUrl() + EVENT_PAGE.substring(1) + event.optString("activity_id")));
        }
        return Call.ok().put("list", list);
    }

    /**
     * A page (page, page_size) of the departments whose name holds key_word (all for an empty
     * one).
     */
    private static JSONObject departments(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String keyword = call.params.optString("key_word").trim();
        List<JSONObject> found = call.store.find("departments", department -> department.optString("dept_name").contains(keyword));
        return Call.ok().put("total", found.size())
                .put("list", copies(Store.page(found, call.params.optInt("page"), call.params.optInt("page_size"))));
    }

    /**
     * Proposes to transfer the caller's inquiry (inquiry_id) going on to a doctor
     * (ref_doc_user_id, not the caller) or, with ref_doc_user_id 0, a department (ref_dept_id),
     * with a reason (ref_desc); a card of the transfer (6, as ReferralMsgSender fills it) goes to the
     * patient among the inquiry's messages. Answers its msg_id.
     */
    private static JSONObject referral(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject inquiry = InquiryRecordOperations.inquiry(call.store, call.params.optString("inquiry_id"));
        if (inquiry == null || inquiry.optInt("doc_user_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        if (inquiry.optInt("inquiry_state") == 5) {
            return Call.fail(INQUIRY_FINISHED, "问诊已结束");
        }
        int doctor = call.params.optInt("ref_doc_user_id");
        int department = call.params.optInt("ref_dept_id");
        if (doctor != 0 ? doctor == call.userId() || call.store.first("recommend_doctors", "doc_id", doctor) == null
                : call.store.first("departments", "dept_id", department) == null) {
            return Call.fail(Call.BAD_PARAMS, "转诊对象不存在");
        }
        String reason = call.params.optString("ref_desc").trim();
        if (reason.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写转诊原因");
        }
        JSONObject card = new JSONObject().put("ts", 0).put("tct", reason);
        if (doctor != 0) {
            JSONObject to = call.store.first("recommend_doctors", "doc_id", doctor);
            card.put("tt", 1).put("tdid", doctor).put("tdn", to.optString("doc_name")).put("td", to.optString("department"))
                    .put("tj", to.optString("job_title")).put("pr", to.optString("im_price"))
                    .put("tdh", to.optString("hospital")).put("tda", to.optString("avatar_url"));
        } else {
            JSONObject to = call.store.first("departments", "dept_id", department);
            card.put("tt", 2).put("tdid", department).put("tds", to.optString("dept_desc")).put("tda", to.optString("dept_avatar"));
        }
        long msgId = ChatOperations.post(call.store, inquiry, call.userId(), REFERRAL_CARD, card).getLong("msg_id");
        call.store.table("inquiry_referrals").add(new JSONObject().put("msg_id", msgId)
                .put("inquiry_id", inquiry.optString("inquiry_id")).put("doc_id", call.userId())
                .put("ref_doc_user_id", doctor).put("ref_dept_id", doctor != 0 ? 0 : department).put("ref_desc", reason));
        return Call.ok().put("msg_id", String.valueOf(msgId));
    }

    /**
     * The page of an event (GET /adws/activity/detail/id/&lt;activity_id&gt;) as Pages serves it,
     * or null.
     */
    static JSONObject page(Store store, String path) {
        if (!path.startsWith(EVENT_PAGE)) {
            return null;
        }
        JSONObject event = store.first("recommend_events", "activity_id", path.substring(EVENT_PAGE.length()));
        if (event == null) {
            return null;
        }
        try {
            return new JSONObject().put("title", event.optString("activity_title")).put("paragraphs", event.optJSONArray("paragraphs"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject record : records) {
            data.put(new JSONObject(record.toString()));
        }
        return data;
    }
}
