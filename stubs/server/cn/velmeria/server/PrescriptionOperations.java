/*
 * Binds the prescription call codes to handlers that read and change shared Store tables in
 * memory. A logged-in user first gets a per-app open id from issueOpenId, which reuses an existing
 * record; most later calls find that user again through owner. apply puts a pre_applications
 * record under review, and doctor and add go ahead only once it is GRANTED. Signing state goes
 * from 3 to 4 through certificate and from 4 to SIGN_READY through seal, with signOf creating
 * state 1 when a user has no record. add checks each drug against its medicine, numbers the
 * prescription one past the highest rp_id, picks an auditor for rp_type 1 or 2 and starts
 * pre-visit records; audit may then decide only once. Handlers mostly answer with copies, while
 * apply, certificate, seal and audit change the stored records in place.
 */
package cn.velmeria.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online prescriptions: projects, the doctor's right to prescribe in them, writing a
 * prescription and auditing it. The app reaches a project through its app (app_id, on a channel)
 * and the open id the server issues to a user of that app; the calls after that name the open id
 * only. Tables:
 * <ul>
 * <li>pre_projects (PreProjectItem / PreProjectDetail: item_id, item_no, item_name, abstract,
 * introduce, rp_auth (what its doctors write: 1 an electronic prescription the doctor signs, 2 an
 * electronic prescription, 3 a medical advice, 4 a medication advice), ltd_logo, ltd_logo_url,
 * ltd_adv_img, ltd_adv_url, delivery_type (the ways to get the medicines, comma-separated: 1 at the
 * hospital, 2 at the platform, 3 delivered), dc_id and has_dc_temp (1 when it has pre-visit plans:
 * PreVisitPlanOperations), app_id and channel_no (its app and the channel that app serves),
 * use_method_list and use_times_list (the usages and frequencies its medicines are given with)).</li>
 * <li>pre_applications (a doctor's right to prescribe in a project: user_id, item_id, check_state
 * 0 under review, 1 granted, 2 refused, with check_desc the reason; dealer_id and dstore_id, the
 * dealer and store that supply the doctor's prescriptions there). No record: not applied, -1.</li>
 * <li>pre_open_ids (issued: open_id, app_id, user_id).</li>
 * <li>fdd_signs (a doctor's electronic signature: user_id, state 1 to register, 2 to verify the
 * real name, 3 to apply for the certificate, 4 to make the seal, 10 ready; no record: 1).</li>
 * <li>pre_inquiries (what a prescription written in an inquiry of table inquiries takes:
 * inquiry_id, item_id, channel_no, id_card, patient_open_id, pay_url, notice_url, reserved).</li>
 * <li>diagnoses (ClinicalDiagnosisItem: icd10_id, main_coding, disease).</li>
 * <li>medicines (PreMedicineItem of a project: item_id, goods_id, goods_name, goods_type ("3" a
 * device), packing_spec, spec_unit, packing_unit, packing_num, goods_company, goods_explain,
 * thumbnail_url, price, stocks, num_sel_list, times_sel_list, dealer_list; max_dose, the largest
 * single dose the rational-use check lets through).</li>
 * <li>prescriptions (HomeOperations' table) holds what is written: rp_no, rp_type, rp_state (1
 * valid, 3 void), rp_valid (days), id_card, doctor_department, advice_desc, disease_list,
 * goods_list (PreAddMedicineItem), file_list (uploaded names), delivery_type, dc_temp_id, dealer_id,
 * dstore_id, the inquiry's fields, and after the audit check_desc, check_uid and check_dt.</li>
 * </ul>
 */
final class PrescriptionOperations {

    static final int OPEN_ID = 301000;
    static final int SIGN_STATE = 301001;
    static final int SIGN_REGISTER_URL = 301002;
    static final int SIGN_VERIFY_URL = 301003;
    static final int SIGN_CERTIFICATE = 301004;
    static final int SIGN_SEAL = 301007;
    static final int SIGN_NOTE = 301009;
    static final int PROJECTS = 301021;
    static final int PROJECT = 301022;
    static final int APPLY = 301023;
    static final int DIAGNOSES = 301024;
    static final int MEDICINES = 301025;
    static final int ADD = 301026;
    static final int DETAILS = 301028;
    static final int DOCTOR = 301036;
    static final int AUDIT = 301039;
    static final int INQUIRY_PATIENT = 301041;
    static final int APP_ID = 301044;
    static final int USE_WAYS = 301049;

    static final int NO_RIGHT = 301900;
    /** The rational-use check refuses a medicine: the app shows the message in a dialog. */
    static final int MEDICINE_ILLEGAL = -3;

    /** check_state of an application or a prescription. */
    static final int NOT_APPLIED = -1;
    static final int UNDER_REVIEW = 0;
    static final int GRANTED = 1;
    static final int REFUSED = 2;
    /** The electronic-sign state that lets a doctor sign. */
    static final int SIGN_READY = 10;
    /** type of a signing or a state change: the writer's, the auditor's. */
    static final int BY_WRITER = 1;
    static final int BY_AUDITOR = 2;

    private PrescriptionOperations() {
    }

    static void register(Operations operations) {
        operations.op(PROJECTS, PrescriptionOperations::projects);
        operations.op(APP_ID, PrescriptionOperations::appId);
        operations.op(OPEN_ID, PrescriptionOperations::openId);
        operations.op(PROJECT, PrescriptionOperations::project);
        operations.op(APPLY, PrescriptionOperations::apply);
        operations.op(SIGN_STATE, PrescriptionOperations::signState);
        operations.op(SIGN_REGISTER_URL, call -> signUrl(call, "register"));
        operations.op(SIGN_VERIFY_URL, call -> signUrl(call, "verify"));
        operations.op(SIGN_CERTIFICATE, PrescriptionOperations::certificate);
        operations.op(SIGN_SEAL, PrescriptionOperations::seal);
        operations.op(DOCTOR, PrescriptionOperations::doctor);
        operations.op(INQUIRY_PATIENT, PrescriptionOperations::inquiryPatient);
        operations.op(DIAGNOSES, PrescriptionOperations::diagnoses);
        operations.op(MEDICINES, PrescriptionOperations::medicines);
        operations.op(USE_WAYS, PrescriptionOperations::useWays);
        operations.op(ADD, PrescriptionOperations::add);
        operations.op(SIGN_NOTE, PrescriptionOperations::signNote);
        operations.op(DETAILS, PrescriptionOperations::details);
        operations.op(AUDIT, PrescriptionOperations::audit);
    }

    /**
     * The projects of the caller (user_id): type 1 every project with the caller's check_state,
     * type 0 those the caller may prescribe in.
     */
    private static JSONObject projects(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int type = call.params.optInt("type", -1);
        if (type != 0 && type != 1) {
            return Call.fail(Call.BAD_PARAMS, "项目类型错误");
        }
        JSONArray data = new JSONArray();
        for (JSONObject project : call.store.table("pre_projects")) {
            JSONObject item = withState(call.store, project, call.userId());
            if (type == 1 || item.optInt("check_state") == GRANTED) {
                data.put(item);
            }
        }
        return Call.ok().put("data", data);
    }

    /**
     * The app of a project (item_id) on a channel (channel_no).
     */
    private static JSONObject appId(Call call) throws JSONException {
        JSONObject project = call.store.first("pre_projects", "item_id", call.params.optString("item_id"));
        if (project == null || !project.optString("channel_no").equals(call.params.optString("channel_no"))) {
            return Call.fail(Call.NOT_FOUND, "处方项目不存在");
        }
        return Call.ok().put("data", new JSONObject().put("app_id", project.optString("app_id")));
    }

    /**
     * The caller's open id in an app (app_id), issued on the first call.
     */
    private static JSONObject openId(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String appId = call.params.optString("app_id");
        if (call.store.first("pre_projects", "app_id", appId) == null) {
            return Call.fail(Call.NOT_FOUND, "处方项目不存在");
        }
        return Call.ok().put("data", new JSONObject().put("open_id", issueOpenId(call.store, appId, call.userId())));
    }

    /**
     * One project (item_id) of the open id's app, with the caller's check_state and check_desc.
     */
    private static JSONObject project(Call call) throws JSONException {
        JSONObject owner = owner(call);
        JSONObject project = call.store.first("pre_projects", "item_id", call.params.optString("item_id"));
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        if (project == null || !project.optString("app_id").equals(owner.optString("app_id"))) {
            return Call.fail(Call.NOT_FOUND, "处方项目不存在");
        }
        return Call.ok().put("data", withState(call.store, project, owner.optInt("user_id")));
    }

    /**
     * The open id's user applies to prescribe in a project (item_id): under review until an
     * administrator decides. Not while an application is under review or granted.
     */
    private static JSONObject apply(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        String itemId = call.params.optString("item_id");
        if (call.store.first("pre_projects", "item_id", itemId) == null) {
            return Call.fail(Call.NOT_FOUND, "处方项目不存在");
        }
        JSONObject application = application(call.store, owner.optInt("user_id"), itemId);
        if (application == null) {
            application = new JSONObject().put("user_id", owner.optInt("user_id")).put("item_id", itemId)
                    .put("dealer_id", 0).put("dstore_id", 0);
            call.store.table("pre_applications").add(application);
        } else if (application.optInt("check_state") == UNDER_REVIEW) {
            return Call.fail(Call.BAD_PARAMS, "申请正在审核中");
        } else if (application.optInt("check_state") == GRANTED) {
            return Call.fail(Call.BAD_PARAMS, "已开通在线处方");
        }
        application.put("check_state", UNDER_REVIEW).put("check_desc", "");
        return Call.ok();
    }

    /**
     * The caller's electronic-sign state.
     */
    private static JSONObject signState(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        int state = signOf(call.store, call.userId()).optInt("state");
        String[] names = {"", "未注册", "未实名认证", "未申请证书", "未创建签章"};
        return Call.ok().put("data", new JSONObject().put("state", state)
                .put("state_str", state == SIGN_READY ? "已完成" : names[Math.max(0, Math.min(state, names.length - 1))]));
    }

    /**
     * The page where the caller registers with the signing service or verifies the real name
     * (return_url, where the page goes back to).
     */
    private static JSONObject signUrl(Call call, String page) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        String url = StandInServer.baseUrl() + "epws/doctor/Fdd/" + page + "?user_id=" + call.userId()
                + "&amp;return_url=" + URLEncoder.encode(call.params.optString("return_url"), StandardCharsets.UTF_8);
        return Call.ok().put("data", new JSONObject().put("transactionNo", "FDD" + call.userId() + page).put("url", url));
    }

    /**
     * Applies for the caller's signing certificate once the real name is verified (state 3):
     * data.code 1 done, 0 not now.
     */
    private static JSONObject certificate(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject sign = signOf(call.store, call.userId());
        boolean done = sign.optInt("state") == 3;
        if (done) {
            sign.put("state", 4);
        }
        return Call.ok().put("data", new JSONObject().put("code", done ? 1 : 0));
    }

    /**
     * Makes the caller's seal once the certificate is there (state 4): the doctor can sign.
     */
    private static JSONObject seal(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject sign = signOf(call.store, call.userId());
        if (sign.optInt("state") != 4) {
            return Call.fail(Call.BAD_PARAMS, "请先完成实名认证并申请证书");
        }
        sign.put("state", SIGN_READY);
        String seal = java.util.Base64.getEncoder().encodeToString(("seal " + call.userId()).getBytes(StandardCharsets.UTF_8));
        return Call.ok().put("data", new JSONObject().put("signature_img_base64", seal));
    }

    /**
     * The open id's doctor in a project (item_id) where the right is granted: user_id, dealer_id,
     * dstore_id.
     */
    private static JSONObject doctor(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        JSONObject application = application(call.store, owner.optInt("user_id"), call.params.optString("item_id"));
        if (application == null || application.optInt("check_state") != GRANTED) {
            return Call.fail(NO_RIGHT, "未开通在线处方");
        }
        return Call.ok().put("data", new JSONObject().put("user_id", owner.optInt("user_id"))
                .put("dealer_id", application.optInt("dealer_id")).put("dstore_id", application.optInt("dstore_id")));
    }

    /**
     * What a prescription in an inquiry (inquiry_id) starts from: its project, the patient, and
     * the open id of the inquiry's doctor in the project's app.
     */
    private static JSONObject inquiryPatient(Call call) throws JSONException {
        String inquiryId = call.params.optString("inquiry_id");
        JSONObject inquiry = call.store.first("inquiries", "inquiry_id", inquiryId);
        JSONObject taken = call.store.first("pre_inquiries", "inquiry_id", inquiryId);
        JSONObject project = taken == null ? null : call.store.first("pre_projects", "item_id", taken.optString("item_id"));
        if (inquiry == null || project == null) {
            return Call.fail(Call.NOT_FOUND, "问诊未关联处方项目");
        }
        int doctorId = inquiry.optInt("doc_user_id");
        JSONObject data = new JSONObject(taken.toString())
                .put("open_id", issueOpenId(call.store, project.optString("app_id"), doctorId))
                .put("doctor_id", doctorId)
                .put("patient_name", inquiry.optString("patient_name"))
                // inquiries count 0 male; a prescription 1 male, 2 female
                .put("patient_sex", inquiry.optInt("patient_sex") == 0 ? 1 : 2)
                .put("patient_age", inquiry.optString("patient_age"));
        return Call.ok().put("data", data);
    }

    /**
     * The diagnoses whose name or code holds disease; none for a blank one.
     */
    private static JSONObject diagnoses(Call call) throws JSONException {
        if (owner(call) == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        String disease = call.params.optString("disease").trim();
        List<JSONObject> found = disease.isEmpty() ? new ArrayList<>() : call.store.find("diagnoses",
                diagnosis -> diagnosis.optString("disease").contains(disease) || diagnosis.optString("main_coding").startsWith(disease));
        return Call.ok().put("data", copies(found));
    }

    /**
     * The medicines of a project (item_id) whose name holds drug; none for a blank one.
     */
    private static JSONObject medicines(Call call) throws JSONException {
        if (owner(call) == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        String itemId = call.params.optString("item_id");
        String drug = call.params.optString("drug").trim();
        List<JSONObject> found = drug.isEmpty() ? new ArrayList<>() : call.store.find("medicines",
                medicine -> medicine.optString("item_id").equals(itemId) && medicine.optString("goods_name").contains(drug));
        return Call.ok().put("data", copies(found));
    }

    /**
     * The usages and frequencies of a project's (item_id) medicines.
     */
    private static JSONObject useWays(Call call) throws JSONException {
        JSONObject project = call.store.first("pre_projects", "item_id", call.params.optString("item_id"));
        if (project == null) {
            return Call.fail(Call.NOT_FOUND, "处方项目不存在");
        }
        return Call.ok().put("data", new JSONObject().put("use_method_list", project.optJSONArray("use_method_list"))
                .put("use_times_list", project.optJSONArray("use_times_list")));
    }

    /**
     * The open id's doctor writes a prescription in a project where the right is granted:
     * rp_type (1 to 4), the patient (patient_name, age, gender, id_card), department, advice_desc,
     * disease_list, drug_list (each a medicine of the project, within its stock; the rational-use
     * check refuses a single dose above the medicine's max_dose), file_list, delivery_type,
     * dc_temp_id (a pre-visit plan: its records start), dealer_id, dstore_id and an inquiry's
     * fields. Prescriptions (rp_type 1, 2) wait for the audit of a doctor with the audit right.
     * Answers rp_id, rp_no and the QR code address the patient scans.
     */
    private static JSONObject add(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        int writer = owner.optInt("user_id");
        String itemId = call.params.optString("item_id");
        JSONObject application = application(call.store, writer, itemId);
        if (application == null || application.optInt("check_state") != GRANTED) {
            return Call.fail(NO_RIGHT, "未开通在线处方");
        }
        int rpType = call.params.optInt("rp_type");
        JSONArray diseases = call.params.optJSONArray("disease_list");
        JSONArray drugs = call.params.optJSONArray("drug_list");
        if (rpType < 1 || rpType > 4 || call.params.optString("patient_name").isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "处方信息不完整");
        }
        if (diseases == null || diseases.length() == 0) {
            return Call.fail(Call.BAD_PARAMS, "未填写临床诊断");
        }
        if (drugs == null || drugs.length() == 0) {
            return Call.fail(Call.BAD_PARAMS, "未添加处方药品");
        }
        for (int i = 0; i < drugs.length(); i++) {
            JSONObject drug = drugs.getJSONObject(i);
            JSONObject medicine = call.store.first("medicines", "goods_id", drug.optString("goods_id"));
            if (medicine == null || !medicine.optString("item_id").equals(itemId)) {
                return Call.fail(Call.BAD_PARAMS, "药品不存在");
            }
            if (drug.optInt("goods_num") > medicine.optInt("stocks")) {
                return Call.fail(Call.BAD_PARAMS, medicine.optString("goods_name") + "库存不足");
            }
            if (drug.optDouble("use_dose", 0) > medicine.optDouble("max_dose")) {
                return Call.fail(MEDICINE_ILLEGAL, medicine.optString("goods_name") + "单次用量超过最大剂量"
                        + medicine.optInt("max_dose") + drug.optString("use_unit"));
            }
        }
        long number = 0;
        for (JSONObject held : call.store.table("prescriptions")) {
            number = Math.max(number, Long.parseLong(held.optString("rp_id").substring(2)));
        }
        number++;
        String rpId = String.format(Locale.ROOT, "RP%04d", number);
        String rpNo = String.format(Locale.ROOT, "RX2024%04d", number);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < diseases.length(); i++) {
            names.add(diseases.getJSONObject(i).optString("disease"));
        }
        JSONArray files = new JSONArray();
        for (String file : call.params.optString("file_list").split(",")) {
            if (!file.isEmpty()) {
                files.put(new JSONObject().put("rp_file", file).put("rp_file_url", Uploads.url(file)));
            }
        }
        JSONObject rp = new JSONObject().put("rp_id", rpId).put("rp_no", rpNo).put("item_id", itemId)
                .put("channel_no", call.params.optString("channel_no")).put("order_id", 7000 + number).put("order_state", 0)
                .put("state_reason", 0).put("rp_type", rpType).put("rp_state", 1).put("rp_valid", 3)
                .put("check_state", UNDER_REVIEW).put("check_desc", "")
                .put("patient_name", call.params.optString("patient_name")).put("gender", call.params.optInt("gender"))
                .put("age", call.params.optInt("age")).put("id_card", call.params.optString("id_card"))
                .put("doctor_department", call.params.optString("department")).put("advice_desc", call.params.optString("advice_desc"))
                .put("is_pay", 0).put("pay_dt", "").put("pay_type", "").put("delivery_type", call.params.optString("delivery_type"))
                .put("icd10_name", String.join("、", names)).put("disease_list", diseases).put("goods_list", drugs)
                .put("file_list", files).put("dc_temp_id", call.params.optInt("dc_temp_id"))
                .put("dealer_id", call.params.optInt("dealer_id")).put("dstore_id", call.params.optInt("dstore_id"))
                .put("insert_dt", now).put("medical_img_url", "").put("doctor_id", writer)
                .put("audit_doc_id", rpType <= 2 ? auditor(call.store, writer) : 0);
        for (String key : new String[]{"patient_open_id", "pay_url", "notice_url", "inquiry_id", "reserved"}) {
            rp.put(key, call.params.optString(key));
        }
        call.store.table("prescriptions").add(rp);
        PreVisitPlanOperations.startRecords(call.store, rpId, call.params.optInt("dc_temp_id"), new Date());
        return Call.ok().put("data", new JSONObject().put("rp_id", rpId).put("rp_no", rpNo)
                .put("qrcode_url", StandInServer.baseUrl() + "epws/doctor/Applyonline/qrcode/rp_no/" + rpNo));
    }

    /**
     * The page where the open id's doctor signs a prescription's note (rp_no): type 1 its writer,
     * 2 its auditor; the page goes back to return_url.
     */
    private static JSONObject signNote(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        int type = call.params.optInt("type");
        JSONObject rp = call.store.first("prescriptions", "rp_no", call.params.optString("rp_no"));
        if (rp == null) {
            return Call.fail(Call.NOT_FOUND, "处方不存在");
        }
        int signer = type == BY_WRITER ? rp.optInt("doctor_id") : type == BY_AUDITOR ? rp.optInt("audit_doc_id") : 0;
        if (signer != owner.optInt("user_id")) {
            return Call.fail(NO_RIGHT, "无权签署此处方");
        }
        if (signOf(call.store, signer).optInt("state") != SIGN_READY) {
            return Call.fail(Call.BAD_PARAMS, "请先完成电子签名认证");
        }
        String url = StandInServer.baseUrl() + "epws/doctor/Fdd/sign?rp_no=" + rp.optString("rp_no") + "&amp;type=" + type
                + "&amp;return_url=" + URLEncoder.encode(call.params.optString("return_url"), StandardCharsets.UTF_8);
        return Call.ok().put("data", new JSONObject().put("url", url));
    }

    /**
     * A prescription (rp_id) its writer or auditor reads, with the names of both doctors.
     */
    private static JSONObject details(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        JSONObject rp = call.store.first("prescriptions", "rp_id", call.params.optString("rp_id"));
        int reader = owner.optInt("user_id");
        if (rp == null || (rp.optInt("doctor_id") != reader && rp.optInt("audit_doc_id") != reader)) {
            return Call.fail(Call.NOT_FOUND, "处方不存在");
        }
        JSONObject data = new JSONObject(rp.toString());
        JSONObject doctor = call.store.first("users", "user_id", rp.optInt("doctor_id"));
        data.put("doctor_name", doctor == null ? "" : doctor.optString("real_name"))
                .put("doctor_hospital", doctor == null ? "" : doctor.optString("hospital_name"))
                .put("rp_state", rp.optInt("rp_state", 1)).put("rp_valid", rp.optInt("rp_valid", 3));
        if (!rp.has("doctor_department")) {
            data.put("doctor_department", doctor == null ? "" : doctor.optString("department_name"));
        }
        JSONObject checker = rp.optInt("check_state") == UNDER_REVIEW ? null : call.store.first("users", "user_id", rp.optInt("audit_doc_id"));
        data.put("check_uid_name", checker == null ? "" : checker.optString("real_name"));
        if (!rp.has("file_list")) {
            data.put("file_list", new JSONArray());
        }
        return Call.ok().put("data", data);
    }

    /**
     * The auditor (the open id's doctor) decides on a prescription (rp_id) waiting for it: type 2,
     * state 1 passed or 2 refused with the reason (state_desc). Once only: a second decision fails.
     */
    private static JSONObject audit(Call call) throws JSONException {
        JSONObject owner = owner(call);
        if (owner == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "open_id 无效");
        }
        int state = call.params.optInt("state");
        String reason = call.params.optString("state_desc").trim();
        if (call.params.optInt("type") != BY_AUDITOR || (state != GRANTED && state != REFUSED)
                || (state == REFUSED && reason.isEmpty())) {
            return Call.fail(Call.BAD_PARAMS, "审核参数错误");
        }
        JSONObject rp = call.store.first("prescriptions", "rp_id", call.params.optString("rp_id"));
        if (rp == null || rp.optInt("audit_doc_id") != owner.optInt("user_id")) {
            return Call.fail(Call.NOT_FOUND, "处方不存在");
        }
        if (rp.optInt("check_state") != UNDER_REVIEW) {
            return Call.fail(Call.BAD_PARAMS, "处方已被审核");
        }
        rp.put("check_state", state).put("check_desc", state == REFUSED ? reason : "").put("check_uid", owner.optInt("user_id"))
                .put("check_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return Call.ok().put("data", new JSONObject().put("state", state).put("reason", 0));
    }

    /**
     * The open id record the call names (open_id), or null.
     */
    private static JSONObject owner(Call call) {
        String openId = call.params.optString("open_id");
        return openId.isEmpty() ? null : call.store.first("pre_open_ids", "open_id", openId);
    }

    private static String issueOpenId(Store store, String appId, int userId) throws JSONException {
        for (JSONObject held : store.table("pre_open_ids")) {
            if (held.optString("app_id").equals(appId) && held.optInt("user_id") == userId) {
                return held.optString("open_id");
            }
        }
        String openId = "o" + Integer.toHexString((appId + ":" + userId).hashCode()) + userId;
        store.table("pre_open_ids").add(new JSONObject().put("open_id", openId).put("app_id", appId).put("user_id", userId));
        return openId;
    }

    private static JSONObject application(Store store, int userId, String itemId) {
        for (JSONObject held : store.table("pre_applications")) {
            if (held.optInt("user_id") == userId && held.optString("item_id").equals(itemId)) {
                return held;
            }
        }
        return null;
    }

    /**
     * A copy of a project with the user's check_state (-1 not applied) and check_desc.
     */
    private static JSONObject withState(Store store, JSONObject project, int userId) throws JSONException {
        JSONObject application = application(store, userId, project.optString("item_id"));
        return new JSONObject(project.toString())
                .put("check_state", application == null ? NOT_APPLIED : application.optInt("check_state"))
                .put("check_desc", application == null ? "" : application.optString("check_desc"));
    }

    /**
     * The user's fdd_signs record, added at state 1 when there is none.
     */
    private static JSONObject signOf(Store store, int userId) throws JSONException {
        JSONObject sign = store.first("fdd_signs", "user_id", userId);
        if (sign == null) {
            sign = new JSONObject().put("user_id", userId).put("state", 1);
            store.table("fdd_signs").add(sign);
        }
        return sign;
    }

    /**
     * A doctor with the audit right (doctor_rights) other than the writer; 0 when there is none.
     */
    private static int auditor(Store store, int writer) {
        for (JSONObject rights : store.table("doctor_rights")) {
            if (rights.optInt("audit_auth") == 1 && rights.optInt("user_id") != writer) {
                return rights.optInt("user_id");
            }
        }
        return 0;
    }

    private static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject record : records) {
            data.put(new JSONObject(record.toString()));
        }
        return data;
    }
}
