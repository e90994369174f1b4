package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists of the doctor's home tab, over these tables:
 * <ul>
 * <li>inquiries and inquiry_messages, which {@link ChatOperations} describes and serves: the
 * app's inquiry list is the sessions its message store builds from the messages it syncs.</li>
 * <li>follow_ups (a follow-up's difficult problem put to a doctor, DCDutyDifficultProblemsInfo: id,
 * item_id, medical_id, phone_num, ask_doc_id, ask_doc_name, answer_doc_id, answer_doc_name,
 * question_desc, question_answer, is_answer (0 not answered, 1 answered, 2 not notified),
 * answer_dt, insert_dt).</li>
 * <li>prescriptions (AuditPreProjectItem: rp_id, item_id, channel_no, order_id, order_state,
 * state_reason, rp_type, check_state (0 waiting for the audit, 1 passed, 2 failed), patient_name,
 * gender (1 male), age, is_pay, pay_dt, pay_type, delivery_type, icd10_name, insert_dt,
 * medical_img_url, goods_list of {goods_name}; with doctor_id, the doctor who wrote it, and
 * audit_doc_id, the doctor who audits it).</li>
 * <li>banners (the home page's banners and quick entries, BannerAndQuickEnterInfo: banner_id,
 * banner_type, title) and department_projects (the enabled department projects, ProjectListInfo:
 * project_id, project_name).</li>
 * </ul>
 * The home tab's fourth list, the outpatient referrals, asks the server nothing.
 */
final class HomeOperations {

    static final int FOLLOW_UPS = 100633;
    static final int AUDIT_PRESCRIPTIONS = 301027;
    static final int BANNERS = 100015;
    static final int DEPARTMENT_PROJECTS = 100532;

    /** type of the prescription list: those the caller wrote, waits to audit, has audited. */
    static final int WRITTEN = 1;
    static final int TO_AUDIT = 2;
    static final int AUDITED = 3;

    private HomeOperations() {
    }

    static void register(Operations operations) {
        operations.op(FOLLOW_UPS, HomeOperations::followUps);
        operations.op(AUDIT_PRESCRIPTIONS, HomeOperations::prescriptions);
        operations.op(BANNERS, HomeOperations::banners);
        operations.op(DEPARTMENT_PROJECTS, HomeOperations::departmentProjects);
    }

    /**
     * The banners and quick entries of a kind (banner_type), in their seeded order.
     */
    private static JSONObject banners(Call call) throws JSONException {
        int bannerType = call.params.optInt("banner_type");
        return Call.ok().put("data", copies(call.store.find("banners", banner -> banner.optInt("banner_type") == bannerType)));
    }

    /**
     * The enabled department projects, in their seeded order.
     */
    private static JSONObject departmentProjects(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        return Call.ok().put("data", copies(call.store.find("department_projects", project -> true)));
    }

    /**
     * The difficult problems put to the caller, newest first: is_answer 0 all of them, else those
     * in that state. The whole list: the requester names no page.
     */
    private static JSONObject followUps(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int isAnswer = call.params.optInt("is_answer");
        List<JSONObject> found = call.store.find("follow_ups", problem -> problem.optInt("answer_doc_id") == call.userId()
                && (isAnswer == 0 || problem.optInt("is_answer") == isAnswer));
        found.sort(Comparator.comparing((JSONObject problem) -> problem.optString("insert_dt")).reversed());
        return Call.ok().put("data", copies(found)).put("count", found.size()).put("finish", true);
    }

    /**
     * A page of the caller's prescriptions of a channel (channel_no), newest first: type 1 those
     * the caller wrote, 2 those waiting for the caller's audit, 3 those the caller has audited;
     * page_index from 1, page_size.
     */
    private static JSONObject prescriptions(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int type = call.params.optInt("type");
        if (type < WRITTEN || type > AUDITED) {
            return Call.fail(Call.BAD_PARAMS, "处方类型错误");
        }
        String channelNo = call.params.optString("channel_no");
        List<JSONObject> found = call.store.find("prescriptions", rp -> rp.optString("channel_no").equals(channelNo)
                && (type == WRITTEN ? rp.optInt("doctor_id") == call.userId()
                : rp.optInt("audit_doc_id") == call.userId() && (rp.optInt("check_state") == 0) == (type == TO_AUDIT)));
        found.sort(Comparator.comparing((JSONObject rp) -> rp.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= found.size();
        return Call.ok().put("data", copies(Store.page(found, pageIndex, pageSize)))
                .put("count", found.size()).put("finish", finish);
    }

    /**
     * Copies of the records, so that an answer never hands out the store's own.
     */
    static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject record : records) {
            data.put(new JSONObject(record.toString()));
        }
        return data;
    }
}
