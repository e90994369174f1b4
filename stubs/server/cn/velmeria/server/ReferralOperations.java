package cn.velmeria.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The duty clinic's orders between two doctors of a project: outpatient consultations
 * (order_type 16), door referrals (18) and referrals (19), with their bills and opinions. Table
 * dc_orders (OutpatientReferralInfo: order_id, item_id, order_type, order_finish (0 open, 1
 * finished), medical_id, is_reg_patient and reg_patient_id (a patient of dc_patients), doctor_id
 * (the receiving doctor), launch_doctor_id, patient_name, phone_num, gender, age, card_no, cure_dt,
 * cure_begin_dt, cure_end_dt, cure_update_dt, pic_list (stored picture names), trans_arr of
 * {referral_desc, inspect}, advice_arr of {disease_name, disease_desc}, pres_list, insert_dt); the
 * doctors' names and hospitals come from dc_doctors. A new order opens a case in dc_medicals for
 * the receiving doctor. Also: the default checks (dc_inspects: inspect) and drugs (dc_drugs) of a
 * bill or opinion, and the notices sent about a case (dc_messages: medical_id, type, sender_id,
 * insert_dt). A patient's phone may be no doctor's (code 120).
 */
final class ReferralOperations {

    static final int LIST = 100625;
    static final int CREATE_ORDER = 100580;
    static final int CREATE_REFERRAL = 100624;
    static final int UPDATE_PATIENT = 100598;
    static final int SUBMIT_SUGGESTION = 100586;
    static final int SEND_MESSAGE = 100602;
    static final int DEFAULT_INSPECTS = 100589;
    static final int DEFAULT_DRUGS = 100590;
    static final int MEDICALS = 100588;
    static final int ORDER_DETAILS = 100581;

    static final int OUTPATIENT = 16;
    static final int REFERRAL = 19;
    /** order_state of the list: all, open, finished. */
    static final int OPEN = 1;
    static final int FINISHED = 2;
    /** The patient's phone is a doctor's. */
    static final int DOCTOR_PHONE = 120;

    private ReferralOperations() {
    }

    static void register(Operations operations) {
        operations.op(LIST, ReferralOperations::list);
        operations.op(CREATE_ORDER, call -> create(call, OUTPATIENT));
        operations.op(CREATE_REFERRAL, call -> create(call, REFERRAL));
        operations.op(UPDATE_PATIENT, ReferralOperations::updatePatient);
        operations.op(SUBMIT_SUGGESTION, ReferralOperations::submitSuggestion);
        operations.op(SEND_MESSAGE, ReferralOperations::sendMessage);
        operations.op(DEFAULT_INSPECTS, call -> defaults(call, "dc_inspects"));
        operations.op(DEFAULT_DRUGS, call -> defaults(call, "dc_drugs"));
        operations.op(MEDICALS, ReferralOperations::medicals);
        operations.op(ORDER_DETAILS, ReferralOperations::orderDetails);
    }

    /**
     * A page of the caller's orders of a project (item_id), newest first: order_state 1 the open
     * ones, 2 the finished ones, any other all; page_index from 1, page_size.
     */
    private static JSONObject list(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int state = call.params.optInt("order_state");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : ordersOf(call, call.params.optInt("item_id"))) {
            if (state != OPEN && state != FINISHED || order.optInt("order_finish") == (state == FINISHED ? 1 : 0)) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((JSONObject order) -> order.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        JSONArray data = new JSONArray();
        for (JSONObject order : Store.page(found, pageIndex, pageSize)) {
            data.put(answer(call.store, order));
        }
        return Call.ok().put("data", data).put("count", found.size())
                .put("finish", pageSize <= 0 || pageIndex * pageSize >= found.size());
    }

    /**
     * The caller orders an outpatient consultation (16) or a referral (19) with a doctor of a
     * project: item_id, doctor_id, the patient (patient_name, phone_num, gender, age, card_no; p_id
     * a registered patient), c_bt and c_et (the booked time, when booked), launch_mode; a referral
     * also referral_desc (not blank), inspect, pic_list (the caller's uploads) and cure_dt. The
     * answer's data: order_id and medical_id.
     */
    private static JSONObject create(Call call, int type) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int itemId = call.params.optInt("item_id");
        int doctorId = call.params.optInt("doctor_id");
        if (DutyClinicOperations.doctor(call.store, itemId, call.userId()) == null
                || doctorId == call.userId() || DutyClinicOperations.doctor(call.store, itemId, doctorId) == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        JSONObject patientError = checkPatient(call);
        if (patientError != null) {
            return patientError;
        }
        String reason = text(call, "referral_desc").trim();
        List<String> pictures = TrainDailyOperations.names(text(call, "pic_list"));
        if (type == REFERRAL) {
            if (reason.isEmpty()) {
                return Call.fail(Call.BAD_PARAMS, "请填写转诊原因");
            }
            JSONObject fileError = TrainDailyOperations.checkFiles(call, null, pictures);
            if (fileError != null) {
                return fileError;
            }
        }
        JSONObject patient = call.store.first("dc_patients", "patient_id", text(call, "p_id"));
        boolean registered = patient != null && patient.optInt("item_id") == itemId;
        if (!text(call, "p_id").isEmpty() && !registered) {
            return Call.fail(Call.NOT_FOUND, "患者不存在");
        }
        String now = DutyClinicOperations.now();
        JSONObject medical = call.store.insert("dc_medicals", "medical_id", new JSONObject().put("item_id", itemId)
                .put("doctor_id", doctorId).put("reg_patient_id", registered ? patient.optInt("patient_id") : 0)
                .put("patient_name", text(call, "patient_name").trim())
                .put("gender", call.params.optInt("gender")).put("age", text(call, "age"))
                .put("avatar", "").put("hospital_name", DutyClinicOperations.doctor(call.store, itemId, call.userId()).optString("hospital_name"))
                .put("temp_id", 0).put("temp_name", "").put("read_type", "0").put("is_readed", false).put("insert_dt", now));
        JSONObject order = call.store.insert("dc_orders", "order_id", new JSONObject().put("item_id", itemId)
                .put("order_type", type).put("order_finish", 0).put("medical_id", medical.optInt("medical_id"))
                .put("is_reg_patient", registered ? 1 : 0).put("reg_patient_id", medical.optInt("reg_patient_id"))
                .put("doctor_id", doctorId).put("launch_doctor_id", call.userId()).put("launch_mode", call.params.optInt("launch_mode"))
                .put("cure_dt", text(call, "cure_dt")).put("cure_begin_dt", seconds(text(call, "c_bt")))
                .put("cure_end_dt", seconds(text(call, "c_et"))).put("cure_update_dt", "")
                .put("advice_arr", new JSONArray()).put("insert_dt", now)
                .put("pic_list", new JSONArray(pictures)).put("trans_arr", type == REFERRAL
                        ? new JSONArray().put(new JSONObject().put("referral_desc", reason).put("inspect", text(call, "inspect")))
                        : new JSONArray()));
        putPatient(call, order);
        return Call.ok().put("data", new JSONObject().put("order_id", order.optInt("order_id"))
                .put("medical_id", order.optInt("medical_id")));
    }

    /**
     * The patient and pictures of an order the caller takes part in (order_id with its
     * medical_id): patient_name, phone_num, gender, age, card_no, cure_dt, file_list of {file_name}
     * (the pictures it keeps and the caller's new uploads). The answer's data is empty.
     */
    private static JSONObject updatePatient(Call call) throws JSONException {
        JSONObject order = ownOrder(call);
        if (order == null) {
            return Call.fail(Call.NOT_FOUND, "订单不存在");
        }
        JSONObject patientError = checkPatient(call);
        if (patientError != null) {
            return patientError;
        }
        List<String> pictures = new ArrayList<>();
        JSONArray files = call.params.optJSONArray("file_list");
        for (int i = 0; files != null && i < files.length(); i++) {
            pictures.add(files.getJSONObject(i).optString("file_name"));
        }
        JSONObject fileError = TrainDailyOperations.checkFiles(call, order.optJSONArray("pic_list"), pictures);
        if (fileError != null) {
            return fileError;
        }
        putPatient(call, order);
        order.put("pic_list", new JSONArray(pictures)).put("cure_dt", text(call, "cure_dt"));
        return Call.ok().put("data", "");
    }

    /**
     * The diagnosis and treatment opinion (or the bill) on an order the caller takes part in
     * (order_id with its medical_id): the patient as in an update, disease_name (not blank),
     * disease_desc, pic_list (kept pictures and the caller's uploads), inspect (the checks, comma
     * separated), pres_list (the drugs). The order is finished then.
     */
    private static JSONObject submitSuggestion(Call call) throws JSONException {
        JSONObject order = ownOrder(call);
        if (order == null) {
            return Call.fail(Call.NOT_FOUND, "订单不存在");
        }
        JSONObject patientError = checkPatient(call);
        if (patientError != null) {
            return patientError;
        }
        String diseaseName = text(call, "disease_name").trim();
        if (diseaseName.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写疾病诊断");
        }
        List<String> pictures = TrainDailyOperations.names(text(call, "pic_list"));
        JSONObject fileError = TrainDailyOperations.checkFiles(call, order.optJSONArray("pic_list"), pictures);
        if (fileError != null) {
            return fileError;
        }
        putPatient(call, order);
        JSONArray drugs = call.params.optJSONArray("pres_list");
        order.put("pic_list", new JSONArray(pictures)).put("order_finish", 1).put("cure_update_dt", DutyClinicOperations.now())
                .put("advice_arr", new JSONArray().put(new JSONObject().put("disease_name", diseaseName)
                        .put("disease_desc", text(call, "disease_desc").trim())
                        .put("inspect", text(call, "inspect")).put("pres_list", drugs == null ? new JSONArray() : drugs)));
        return Call.ok();
    }

    /**
     * A notice about a case of an order the caller takes part in: medical_id, type (2 an opinion,
     * 3 an appointment, 4 a referral).
     */
    private static JSONObject sendMessage(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int medicalId = call.params.optInt("medical_id");
        int type = call.params.optInt("type");
        JSONObject order = call.store.first("dc_orders", "medical_id", medicalId);
        if (order == null || !partOf(call, order)) {
            return Call.fail(Call.NOT_FOUND, "病历不存在");
        }
        if (type < 2 || type > 4) {
            return Call.fail(Call.BAD_PARAMS, "消息类型错误");
        }
        call.store.table("dc_messages").add(new JSONObject().put("medical_id", medicalId).put("type", type)
                .put("sender_id", call.userId()).put("insert_dt", DutyClinicOperations.now()));
        return Call.ok();
    }

    /**
     * The default checks or drugs of a bill, none of them checked.
     */
    private static JSONObject defaults(Call call, String table) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONArray data = DutyClinicOperations.copies(call.store.table(table));
        for (int i = 0; i < data.length(); i++) {
            data.getJSONObject(i).put("is_checked", false);
        }
        return Call.ok().put("data", data);
    }

    /**
     * The case records of an order the caller takes part in (order_id), as DCMedicalInfo.
     */
    private static JSONObject medicals(Call call) throws JSONException {
        JSONObject order = findOrder(call);
        if (order == null) {
            return Call.fail(Call.NOT_FOUND, "订单不存在");
        }
        JSONObject medical = new JSONObject();
        for (String key : new String[]{"medical_id", "patient_name", "phone_num", "gender", "card_no", "cure_dt", "pic_list", "insert_dt"}) {
            medical.put(key, order.opt(key));
        }
        return Call.ok().put("data", new JSONArray().put(medical.put("age", order.optInt("age"))));
    }

    /**
     * An order the caller takes part in (order_id), as DCOrderDetailInfo: its hospitals, patient
     * and time.
     */
    private static JSONObject orderDetails(Call call) throws JSONException {
        JSONObject order = findOrder(call);
        if (order == null) {
            return Call.fail(Call.NOT_FOUND, "订单不存在");
        }
        JSONObject launcher = DutyClinicOperations.doctor(call.store, order.optInt("item_id"), order.optInt("launch_doctor_id"));
        JSONObject receiver = DutyClinicOperations.doctor(call.store, order.optInt("item_id"), order.optInt("doctor_id"));
        return Call.ok().put("data", new JSONObject().put("order_id", order.optInt("order_id"))
                .put("launch_hospital_id", launcher.optInt("hospital_id")).put("launch_hospital_name", launcher.optString("hospital_name"))
                .put("doctor_hospital_id", receiver.optInt("hospital_id")).put("doctor_hospital_name", receiver.optString("hospital_name"))
                .put("insert_dt", order.optString("insert_dt")).put("gender", order.optInt("gender"))
                .put("age", order.optInt("age")).put("reg_patient_id", order.optInt("reg_patient_id")));
    }

    /**
     * The orders of a project that the caller launched or receives.
     */
    static List<JSONObject> ordersOf(Call call, int itemId) {
        return call.store.find("dc_orders", order -> order.optInt("item_id") == itemId && partOf(call, order));
    }

    private static boolean partOf(Call call, JSONObject order) {
        return order.optInt("doctor_id") == call.userId() || order.optInt("launch_doctor_id") == call.userId();
    }

    /**
     * The order of order_id when the caller takes part in it, else null.
     */
    private static JSONObject findOrder(Call call) {
        JSONObject order = call.user() == null ? null : call.store.first("dc_orders", "order_id", call.params.optInt("order_id"));
        return order != null && partOf(call, order) ? order : null;
    }

    /**
     * findOrder, when medical_id is the order's case too.
     */
    private static JSONObject ownOrder(Call call) {
        JSONObject order = findOrder(call);
        return order != null && order.optInt("medical_id") == call.params.optInt("medical_id") ? order : null;
    }

    /**
     * The failure of a patient's name (not blank) and phone (11 digits, no doctor's), or null.
     */
    private static JSONObject checkPatient(Call call) {
        String phone = text(call, "phone_num").trim();
        if (text(call, "patient_name").trim().isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写患者姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            return Call.fail(Call.BAD_PARAMS, "请填写正确的患者电话");
        }
        if (call.store.first("users", "phone_num", phone) != null || call.store.first("dc_doctors", "phone_num", phone) != null) {
            return Call.fail(DOCTOR_PHONE, "患者联系电话不能填写医生或销售代表电话");
        }
        return null;
    }

    /**
     * A text parameter; empty when it is missing or null (the app sends its unset fields as null).
     */
    private static String text(Call call, String key) {
        return call.params.isNull(key) ? "" : call.params.optString(key);
    }

    private static void putPatient(Call call, JSONObject order) throws JSONException {
        order.put("patient_name", text(call, "patient_name").trim()).put("phone_num", text(call, "phone_num").trim())
                .put("gender", call.params.optInt("gender")).put("age", text(call, "age"))
                .put("card_no", text(call, "card_no"));
    }

    /**
     * A booked time "yyyy-MM-dd HH:mm" with its seconds, as the lists show it; empty stays empty.
     */
    private static String seconds(String time) {
        return time.trim().length() == "yyyy-MM-dd HH:mm".length() ? time.trim() + ":00" : time.trim();
    }

    /**
     * An order as the app reads it, with its two doctors' names and hospitals.
     */
    private static JSONObject answer(Store store, JSONObject order) throws JSONException {
        JSONObject data = new JSONObject(order.toString());
        JSONObject receiver = DutyClinicOperations.doctor(store, order.optInt("item_id"), order.optInt("doctor_id"));
        JSONObject launcher = DutyClinicOperations.doctor(store, order.optInt("item_id"), order.optInt("launch_doctor_id"));
        return data.put("doctor_name", receiver == null ? "" : receiver.optString("real_name"))
                .put("doctor_hos", receiver == null ? "" : receiver.optString("hospital_name"))
                .put("launch_doctor_name", launcher == null ? "" : launcher.optString("real_name"))
                .put("launch_doctor_hos", launcher == null ? "" : launcher.optString("hospital_name"));
    }
}
