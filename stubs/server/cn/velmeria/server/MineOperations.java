package cn.velmeria.server;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operations of the personal centre and settings: the caller's study schedules
 * (table study_schedules: user_id, period_id, title, ppg_img, ppg_img_url, insert_dt, is_net,
 * is_train and the net and train summaries), the caller's certificates (table course_certificates,
 * which the course operations fill when a course is finished: cert_id, user_id, student_id,
 * student_type, pt_id, period_id, cert_name, cert_img_url, insert_dt, and where known pt_name,
 * period_num, cert_title; the list shows cert_title, cert_name when there is none) and cancelling
 * the caller's account (table users).
 */
final class MineOperations {

    static final int STUDY_SCHEDULES = 302023;
    static final int CERTIFICATES = 302024;
    static final int CANCEL_ACCOUNT = 6018;

    private MineOperations() {
    }

    static void register(Operations operations) {
        operations.op(STUDY_SCHEDULES, call -> ownPage(call, "study_schedules"));
        operations.op(CERTIFICATES, call -> {
            JSONObject answer = ownPage(call, "course_certificates");
            JSONArray data = answer.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject certificate = data.getJSONObject(i);
                if (!certificate.has("cert_title")) {
                    certificate.put("cert_title", certificate.optString("cert_name"));
                }
            }
            return answer;
        });
        operations.op(CANCEL_ACCOUNT, MineOperations::cancelAccount);
    }

    /**
     * One page (page_index from 1, page_size) of the caller's records of a table, newest first;
     * finish tells the last page, count the number of all.
     */
    private static JSONObject ownPage(Call call, String table) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        List<JSONObject> own = call.store.find(table, record -> record.optInt("user_id") == call.userId());
        own.sort(Comparator.comparing((JSONObject record) -> record.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        List<JSONObject> page = Store.page(own, pageIndex, pageSize);
        JSONArray data = new JSONArray();
        for (JSONObject record : page) {
            data.put(new JSONObject(record.toString()));
        }
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= own.size();
        return Call.ok().put("data", data).put("finish", finish).put("count", own.size());
    }

    /**
     * Removes the caller's account; the session's login key (sid) must be the one the account's
     * last login gave.
     */
    private static JSONObject cancelAccount(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null || !user.optString("login_key").equals(call.params.optString("sid"))) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        call.store.delete("users", record -> record.optInt("user_id") == call.userId());
        return Call.ok();
    }
}
