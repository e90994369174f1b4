package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's real-name application and the visits linked to a medical record, over these
 * tables:
 * <ul>
 * <li>users (real_stat, the real-name state: 0 none, 1 passed, 2 failed with real_remark, 3 under
 * review; the doctor's base info reads it too).</li>
 * <li>real_name_applications (the doctor's last application: apply_id, user_id, insert_dt,
 * picture_list of {picture_id, picture_name, the stored upload's name, picture_type: 1 ID card, 13
 * work card, 3 qualification, 2 practice, 10 title; audit_state, insert_dt}). These calls come
 * without a session (the app's epws calls): the doctor is doctor_id, and an application's pictures
 * must be the doctor's own uploads. The prescription screens read the applicant's info too.</li>
 * <li>relation_visits (the visits a doctor's record can be linked to: appointment_id, user_id,
 * the doctor; patient_name, cure_dt) and medical_relations (a record's links: material_id,
 * user_id, appointment_id, patient_name, cure_dt, insert_dt).</li>
 * </ul>
 */
final class RealNameOperations {

    static final int STATE = 301030;
    static final int APPLICANT = 301031;
    static final int APPLY = 301032;
    static final int RELATE = 100283;
    static final int RELATIONS = 100284;

    static final int UNDER_REVIEW = 3;

    private RealNameOperations() {
    }

    static void register(Operations operations) {
        operations.op(STATE, RealNameOperations::state);
        operations.op(APPLICANT, RealNameOperations::applicant);
        operations.op(APPLY, RealNameOperations::apply);
        operations.op(RELATE, RealNameOperations::relate);
        operations.op(RELATIONS, RealNameOperations::relations);
    }

    private static JSONObject doctor(Call call) {
        return call.store.first("users", "user_id", call.params.optInt("doctor_id"));
    }

    /**
     * The real-name state of a doctor (doctor_id): user_id, real_stat, real_remark.
     */
    private static JSONObject state(Call call) throws JSONException {
        JSONObject doctor = doctor(call);
        if (doctor == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        return Call.ok().put("data", new JSONObject().put("user_id", doctor.optInt("user_id"))
                .put("real_stat", doctor.optInt("real_stat")).put("real_remark", doctor.optString("real_remark")));
    }

    /**
     * A doctor's (doctor_id) info as the application shows it, with the pictures of the last
     * application (picture_url, where the server serves each); none before the first.
     */
    private static JSONObject applicant(Call call) throws JSONException {
        JSONObject doctor = doctor(call);
        if (doctor == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"real_name", "phone_num", "department_name", "hospital_name", "doctor_level"}) {
            data.put(key, doctor.optString(key));
        }
        JSONArray pictures = new JSONArray();
        JSONObject application = call.store.first("real_name_applications", "user_id", doctor.optInt("user_id"));
        JSONArray held = application == null ? new JSONArray() : application.getJSONArray("picture_list");
        for (int i = 0; i < held.length(); i++) {
            JSONObject picture = new JSONObject(held.getJSONObject(i).toString());
            pictures.put(picture.put("picture_url", Uploads.url(picture.optString("picture_name"))));
        }
        return Call.ok().put("data", data.put("picture_list", pictures));
    }

    /**
     * Takes a doctor's (doctor_id) application, picture_list of {picture_name, picture_type}, in
     * place of the last one; the doctor's real-name state becomes "under review".
     */
    private static JSONObject apply(Call call) throws JSONException {
        JSONObject doctor = doctor(call);
        if (doctor == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        JSONArray sent = call.params.optJSONArray("picture_list");
        if (sent == null || sent.length() == 0) {
            return Call.fail(Call.BAD_PARAMS, "请上传认证照片");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray pictures = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            String name = sent.getJSONObject(i).optString("picture_name");
            JSONObject upload = call.store.first("uploads", "file_name", name);
            if (upload == null || upload.optInt("user_id") != doctor.optInt("user_id")) {
                return Call.fail(Call.NOT_FOUND, "图片不存在");
            }
            pictures.put(new JSONObject().put("picture_id", String.valueOf(i + 1)).put("picture_name", name)
                    .put("picture_type", sent.getJSONObject(i).optInt("picture_type")).put("audit_state", 0).put("insert_dt", now));
        }
        call.store.delete("real_name_applications", application -> application.optInt("user_id") == doctor.optInt("user_id"));
        call.store.insert("real_name_applications", "apply_id", new JSONObject().put("user_id", doctor.optInt("user_id"))
                .put("insert_dt", now).put("picture_list", pictures));
        doctor.put("real_stat", UNDER_REVIEW).put("real_remark", "");
        return Call.ok();
    }

    /**
     * A page (pageindex from 1, pagesize) of the visits linked to a record (material_id) of the
     * caller, newest first.
     */
    private static JSONObject relations(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        List<JSONObject> found = call.store.find("medical_relations", relation -> relation.optInt("user_id") == call.userId()
                && relation.optInt("material_id") == call.params.optInt("material_id"));
        found.sort(Comparator.comparing((JSONObject relation) -> relation.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("pageindex"), 1);
        int pageSize = call.params.optInt("pagesize");
        JSONArray data = new JSONArray();
        for (JSONObject relation : Store.page(found, pageIndex, pageSize)) {
            data.put(new JSONObject().put("appointment_id", relation.optInt("appointment_id"))
                    .put("patient_name", relation.optString("patient_name")).put("cure_dt", relation.optString("cure_dt")));
        }
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= found.size();
        return Call.ok().put("data", data).put("count", found.size()).put("finish", finish);
    }

    /**
     * Links (act_type 0) one of the caller's visits (appointment_id) to a record (material_id), or
     * removes the link (act_type 1).
     */
    private static JSONObject relate(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int materialId = call.params.optInt("material_id");
        int appointmentId = call.params.optInt("appointment_id");
        List<JSONObject> linked = call.store.find("medical_relations", relation -> relation.optInt("user_id") == call.userId()
                && relation.optInt("material_id") == materialId && relation.optInt("appointment_id") == appointmentId);
        if (call.params.optInt("act_type") == 1) {
            if (linked.isEmpty()) {
                return Call.fail(Call.NOT_FOUND, "未关联该就诊");
            }
            call.store.table("medical_relations").removeAll(linked);
            return Call.ok();
        }
        List<JSONObject> visits = call.store.find("relation_visits", visit -> visit.optInt("user_id") == call.userId()
                && visit.optInt("appointment_id") == appointmentId);
        if (visits.isEmpty()) {
            return Call.fail(Call.NOT_FOUND, "就诊不存在");
        }
        if (!linked.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "已关联该就诊");
        }
        JSONObject visit = visits.get(0);
        call.store.table("medical_relations").add(new JSONObject().put("material_id", materialId).put("user_id", call.userId())
                .put("appointment_id", appointmentId).put("patient_name", visit.optString("patient_name"))
                .put("cure_dt", visit.optString("cure_dt"))
                .put("insert_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return Call.ok();
    }
}
