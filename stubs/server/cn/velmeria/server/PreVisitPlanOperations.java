/*
 * Serves two calls registered with Operations: plans returns copies of a project's pre_visit_plans
 * with each visit's list_dt blanked and tip_state 0, and records returns a prescription's
 * pre_visit_records sorted by the list_dt string. When a prescription is added, startRecords turns
 * each visit of its plan into a record dated the write time plus that visit's days, and inserts
 * nothing when tempId is 0 or no plan matches.
 */
package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pre-visit plans of prescription projects and the records of a prescription's plan.
 * Tables: pre_visit_plans (DCDutyVisitPlantItem: temp_id, item_id (its project), temp_name,
 * followup_temp_list, each a visit days after the prescription with temp_name and
 * followup_temp_detail_list of {type (1 revisit, 2 medicine, 3 upload, 4 doctor's call, 5 task),
 * content}); pre_visit_records (DCDutyVisitPlantTempItem of a prescription: record_id, rp_id,
 * temp_name, list_dt (the visit's date), tip_state (0 not reminded yet, 1 reminded),
 * followup_temp_detail_list). A prescription written with a plan starts its records.
 */
final class PreVisitPlanOperations {

    static final int PLANS = 301034;
    static final int RECORDS = 301043;

    private PreVisitPlanOperations() {
    }

    static void register(Operations operations) {
        operations.op(PLANS, PreVisitPlanOperations::plans);
        operations.op(RECORDS, PreVisitPlanOperations::records);
    }

    /**
     * The plans of a project (item_id) for the open id's doctor, each visit without a date yet.
     * The whole list.
     */
    private static JSONObject plans(Call call) throws JSONException {
        if (call.store.first("pre_open_ids", "open_id", call.params.optString("open_id")) == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        String itemId = call.params.optString("item_id");
        JSONArray data = new JSONArray();
        for (JSONObject plan : call.store.find("pre_visit_plans", plan -> plan.optString("item_id").equals(itemId))) {
            JSONObject copy = new JSONObject(plan.toString());
            JSONArray visits = copy.optJSONArray("followup_temp_list");
            for (int i = 0; visits != null && i < visits.length(); i++) {
                visits.getJSONObject(i).put("list_dt", "").put("tip_state", 0);
            }
            data.put(copy);
        }
        return Call.ok().put("data", data).put("count", data.length()).put("finish", true);
    }

    /**
     * The records of a prescription's (rp_id) plan, by date.
     */
    private static JSONObject records(Call call) throws JSONException {
        String rpId = call.params.optString("rp_id");
        if (call.store.first("prescriptions", "rp_id", rpId) == null) {
            return Call.fail(Call.NOT_FOUND, "处方不存在");
        }
        List<JSONObject> found = call.store.find("pre_visit_records", record -> record.optString("rp_id").equals(rpId));
        found.sort((a, b) -> a.optString("list_dt").compareTo(b.optString("list_dt")));
        JSONArray data = new JSONArray();
        for (JSONObject record : found) {
            data.put(new JSONObject(record.toString()));
        }
        return Call.ok().put("data", data);
    }

    /**
     * Starts the records of a prescription written on a plan (tempId; 0 none): one a visit, on
     * its day after written, not reminded yet.
     */
    static void startRecords(Store store, String rpId, int tempId, Date written) throws JSONException {
        JSONObject plan = tempId == 0 ? null : store.first("pre_visit_plans", "temp_id", tempId);
        JSONArray visits = plan == null ? null : plan.optJSONArray("followup_temp_list");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; visits != null && i < visits.length(); i++) {
            JSONObject visit = visits.getJSONObject(i);
            Calendar day = Calendar.getInstance();
            day.setTime(written);
            day.add(Calendar.DAY_OF_MONTH, visit.optInt("days"));
            records.add(new JSONObject().put("rp_id", rpId).put("temp_name", plan.optString("temp_name"))
                    .put("list_dt", format.format(day.getTime())).put("tip_state", 0)
                    .put("followup_temp_detail_list", new JSONArray(visit.optJSONArray("followup_temp_detail_list").toString())));
        }
        for (JSONObject record : records) {
            store.insert("pre_visit_records", "record_id", record);
        }
    }
}
