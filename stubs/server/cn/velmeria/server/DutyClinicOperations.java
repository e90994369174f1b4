package cn.velmeria.server;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The duty clinic's projects, their patients and follow-ups, over these tables:
 * <ul>
 * <li>dc_projects (a duty project, DCProjectDetailsInfo: item_id, item_no, item_name, item_desc,
 * is_filling (1: its patients are registered first, then chosen), sizer_btn, size_statistics,
 * is_show_tep, tep_item_count, file_show_role, show_role_id, banner, role_set_sta (the figures shown,
 * by name: patient_sta, remote_sta, online_sta), role_set_btn (the buttons: time_set, filling_set,
 * remote_patient, online_patient, follow_set), insert_dt);</li>
 * <li>dc_doctors (a project's doctors: item_id, user_id, real_name, hospital_id, hospital_name,
 * doctor_level, phone_num, role (1 doctor, 2 health manager, 3 shuttle));</li>
 * <li>dc_patients (the patients registered for a project, DCDutyScreeningPatientItemInfo:
 * patient_id, item_id, doctor_id (who registered them), patient_name, age, gender, phone_num,
 * card_no, now_addr, contact_phone, meta_list, insert_dt);</li>
 * <li>dc_medicals (a patient's case in a project, DCDutyPatientItemInfo: medical_id, item_id,
 * doctor_id (who follows it), reg_patient_id, patient_name, gender, age, avatar, hospital_name,
 * temp_id and temp_name (its follow-up template), read_type, is_readed, insert_dt);</li>
 * <li>dc_disease_courses (a case's disease course, DCDutyPatientDiseaseItemInfo: record_id,
 * medical_id, attr, attr_desc, record_dt, prognote_list of {type, data_type_list of {data_type (1
 * text, 2 voice, 3 picture), data_list of {data_val, material_pic, duration}}, ...});</li>
 * <li>dc_followup_templates (DCFollowUpTemplateInfo, by item_id);</li>
 * <li>follow_ups (HomeOperations' difficult problems): the doctor asked answers them here.</li>
 * </ul>
 * The referrals and outpatient orders of a project are ReferralOperations'.
 */
final class DutyClinicOperations {

    static final int PROJECTS = 100577;
    static final int PROJECT_DETAILS = 100627;
    static final int PATIENTS = 100583;
    static final int SEARCH_PATIENTS = 100591;
    static final int READ_PATIENT = 100593;
    static final int SCREENING_PATIENTS = 100628;
    static final int SCREENING_PATIENT = 100629;
    static final int FOLLOWUP_TEMPLATES = 100632;
    static final int ANSWER_PROBLEM = 100634;
    static final int DISEASE_COURSES = 100596;

    /** type of the patient lists: the caller's own; any other, the whole project's. */
    static final int OWN = 1;
    /** search_type: by the patient's name, by the hospital's. */
    static final int BY_NAME = 0;
    static final int BY_HOSPITAL = 1;

    private DutyClinicOperations() {
    }

    static void register(Operations operations) {
        operations.op(PROJECTS, DutyClinicOperations::projects);
        operations.op(PROJECT_DETAILS, DutyClinicOperations::projectDetails);
        operations.op(PATIENTS, DutyClinicOperations::patients);
        operations.op(SEARCH_PATIENTS, DutyClinicOperations::searchPatients);
        operations.op(READ_PATIENT, DutyClinicOperations::readPatient);
        operations.op(SCREENING_PATIENTS, DutyClinicOperations::screeningPatients);
        operations.op(SCREENING_PATIENT, DutyClinicOperations::screeningPatient);
        operations.op(FOLLOWUP_TEMPLATES, DutyClinicOperations::followupTemplates);
        operations.op(ANSWER_PROBLEM, DutyClinicOperations::answerProblem);
        operations.op(DISEASE_COURSES, DutyClinicOperations::diseaseCourses);
        ReferralOperations.register(operations);
    }

    /**
     * The projects the caller is a doctor of (DCProjectInfo reads its fields of them); a given item_id keeps that one
     * alone. type 0, the only one the app sends, filters nothing more.
     */
    private static JSONObject projects(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String itemId = call.params.optString("item_id");
        List<JSONObject> found = call.store.find("dc_projects", project -> doctor(call.store, project.optInt("item_id"), call.userId()) != null
                && (itemId.isEmpty() || itemId.equals(project.optString("item_id"))));
        return Call.ok().put("data", copies(found));
    }

    /**
     * A project the caller is a doctor of (item_id), with the caller's role (user_role) and its
     * figures counted from the records: the cases (patient_sta), the caller's outpatient orders
     * (remote_sta) and referrals (online_sta), the finished ones of each, the patients the caller
     * registered and the orders the caller takes part in (cure_count).
     */
    private static JSONObject projectDetails(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int itemId = call.params.optInt("item_id");
        JSONObject project = call.store.first("dc_projects", "item_id", itemId);
        JSONObject doctor = doctor(call.store, itemId, call.userId());
        if (project == null || doctor == null) {
            return Call.fail(Call.NOT_FOUND, "项目不存在");
        }
        List<JSONObject> orders = ReferralOperations.ordersOf(call, itemId);
        int outpatient = 0;
        int referral = 0;
        int finishedOutpatient = 0;
        int finishedReferral = 0;
        for (JSONObject order : orders) {
            boolean finished = order.optInt("order_finish") == 1;
            if (order.optInt("order_type") == ReferralOperations.OUTPATIENT) {
                outpatient++;
                finishedOutpatient += finished ? 1 : 0;
            } else if (order.optInt("order_type") == ReferralOperations.REFERRAL) {
                referral++;
                finishedReferral += finished ? 1 : 0;
            }
        }
        int cases = call.store.find("dc_medicals", medical -> medical.optInt("item_id") == itemId).size();
        int registered = call.store.find("dc_patients", patient -> patient.optInt("item_id") == itemId
                && patient.optInt("doctor_id") == call.userId()).size();
        JSONObject data = new JSONObject(project.toString());
        JSONArray figures = new JSONArray();
        JSONArray shown = project.optJSONArray("role_set_sta");
        for (int i = 0; shown != null && i < shown.length(); i++) {
            JSONObject figure = new JSONObject(shown.getJSONObject(i).toString());
            String name = figure.optString("name");
            int count = "patient_sta".equals(name) ? cases : "remote_sta".equals(name) ? outpatient
                    : "online_sta".equals(name) ? referral : 0;
            figures.put(figure.put("count", String.valueOf(count)));
        }
        return Call.ok().put("data", data.put("role_set_sta", figures)
                .put("user_role", doctor.optInt("role")).put("cure_count", orders.size())
                .put("statistics_count", String.valueOf(registered))
                .put("finish_outpa", String.valueOf(finishedOutpatient)).put("finish_transpa", String.valueOf(finishedReferral))
                .put("guide_addr", StandInServer.baseUrl() + "adws/DoctorAdvice/guide/item_id/" + itemId)
                .put("insert_dt", now()));
    }

    /**
     * A page of a project's cases (item_id), newest first: type 1 those the caller follows, any
     * other all of them; page_index from 1, page_size.
     */
    private static JSONObject patients(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        List<JSONObject> found = cases(call, call.params.optInt("type"), medical -> true);
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        boolean finish = pageSize <= 0 || pageIndex * pageSize >= found.size();
        return Call.ok().put("data", copies(Store.page(found, pageIndex, pageSize)))
                .put("count", found.size()).put("finish", finish);
    }

    /**
     * A project's cases (item_id; patient_type as the list's type) whose patient's name
     * (search_type 0) or hospital (1) holds key_words; the whole list.
     */
    private static JSONObject searchPatients(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int searchType = call.params.optInt("search_type");
        String key = call.params.optString("key_words").trim();
        if (key.isEmpty() || searchType != BY_NAME && searchType != BY_HOSPITAL) {
            return Call.fail(Call.BAD_PARAMS, "请输入搜索内容");
        }
        String field = searchType == BY_NAME ? "patient_name" : "hospital_name";
        List<JSONObject> found = cases(call, call.params.optInt("patient_type"), medical -> medical.optString(field).contains(key));
        return Call.ok().put("data", copies(found)).put("count", found.size()).put("finish", true);
    }

    /**
     * Marks a case the caller follows (medical_id) as seen.
     */
    private static JSONObject readPatient(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject medical = call.store.first("dc_medicals", "medical_id", call.params.optInt("medical_id"));
        if (medical == null || medical.optInt("doctor_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "患者不存在");
        }
        medical.put("is_readed", true);
        return Call.ok();
    }

    /**
     * A page of the patients registered for a project (item_id), newest first: type 1 those the
     * caller registered, any other all of them; page_index from 1, page_size.
     */
    private static JSONObject screeningPatients(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int itemId = call.params.optInt("item_id");
        boolean own = call.params.optInt("type") == OWN;
        if (doctor(call.store, itemId, call.userId()) == null) {
            return Call.fail(Call.NOT_FOUND, "项目不存在");
        }
        List<JSONObject> found = call.store.find("dc_patients", patient -> patient.optInt("item_id") == itemId
                && (!own || patient.optInt("doctor_id") == call.userId()));
        found.sort(Comparator.comparing((JSONObject patient) -> patient.optString("insert_dt")).reversed());
        int pageIndex = Math.max(call.params.optInt("page_index"), 1);
        int pageSize = call.params.optInt("page_size");
        return Call.ok().put("data", copies(Store.page(found, pageIndex, pageSize))).put("count", found.size())
                .put("finish", pageSize <= 0 || pageIndex * pageSize >= found.size());
    }

    /**
     * A registered patient: patient_id, or when it is 0 the patient of the case medical_id.
     */
    private static JSONObject screeningPatient(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int patientId = call.params.optInt("patient_id");
        if (patientId == 0) {
            JSONObject medical = call.store.first("dc_medicals", "medical_id", call.params.optInt("medical_id"));
            patientId = medical == null ? 0 : medical.optInt("reg_patient_id");
        }
        JSONObject patient = call.store.first("dc_patients", "patient_id", patientId);
        if (patient == null || doctor(call.store, patient.optInt("item_id"), call.userId()) == null) {
            return Call.fail(Call.NOT_FOUND, "患者不存在");
        }
        return Call.ok().put("data", new JSONObject(patient.toString()));
    }

    /**
     * The follow-up templates of a project (item_id), oldest first.
     */
    private static JSONObject followupTemplates(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int itemId = call.params.optInt("item_id");
        List<JSONObject> found = call.store.find("dc_followup_templates", template -> template.optInt("item_id") == itemId);
        found.sort(Comparator.comparing(template -> template.optString("insert_dt")));
        return Call.ok().put("data", copies(found));
    }

    /**
     * The caller's answer (answer, not blank) to a difficult problem put to them (q_id): the
     * problem is answered (is_answer 1) now; a later answer replaces it.
     */
    private static JSONObject answerProblem(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject problem = call.store.first("follow_ups", "id", call.params.optInt("q_id"));
        if (problem == null || problem.optInt("answer_doc_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "问题不存在");
        }
        String answer = call.params.optString("answer").trim();
        if (answer.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请填写处理结果");
        }
        problem.put("question_answer", answer).put("is_answer", 1).put("answer_dt", now());
        return Call.ok();
    }

    /**
     * The disease course of a case (medical_id), newest first: the case must be of a project the
     * caller is a doctor of.
     */
    private static JSONObject diseaseCourses(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int medicalId = call.params.optInt("medical_id");
        JSONObject medical = call.store.first("dc_medicals", "medical_id", medicalId);
        if (medical == null || doctor(call.store, medical.optInt("item_id"), call.userId()) == null) {
            return Call.fail(Call.NOT_FOUND, "病历不存在");
        }
        List<JSONObject> found = call.store.find("dc_disease_courses", record -> record.optInt("medical_id") == medicalId);
        found.sort(Comparator.comparing((JSONObject record) -> record.optString("record_dt")).reversed());
        return Call.ok().put("data", copies(found));
    }

    /**
     * The cases of the call's project (item_id) that the filter takes, newest first: type 1 only
     * those the caller follows.
     */
    private static List<JSONObject> cases(Call call, int type, java.util.function.Predicate<JSONObject> filter) {
        int itemId = call.params.optInt("item_id");
        List<JSONObject> found = call.store.find("dc_medicals", medical -> medical.optInt("item_id") == itemId
                && (type != OWN || medical.optInt("doctor_id") == call.userId()) && filter.test(medical));
        found.sort(Comparator.comparing((JSONObject medical) -> medical.optString("insert_dt")).reversed());
        return found;
    }

    /**
     * A doctor's record in a project, or null when they are none of its doctors.
     */
    static JSONObject doctor(Store store, int itemId, int userId) {
        List<JSONObject> found = store.find("dc_doctors", doctor -> doctor.optInt("item_id") == itemId
                && doctor.optInt("user_id") == userId);
        return found.isEmpty() ? null : found.get(0);
    }

    static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject record : records) {
            data.put(new JSONObject(record.toString()));
        }
        return data;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
