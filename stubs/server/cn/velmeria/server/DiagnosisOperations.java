package cn.velmeria.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's diagnosis help: the preliminary diagnosis of an inquiry, the public cases,
 * and the symptoms and diseases to search, over these tables:
 * <ul>
 * <li>diagnosis_labels (the diagnoses offered to choose from: label_id, name).</li>
 * <li>inquiry_diagnoses (InquiryRecordOperations', written here).</li>
 * <li>symptoms (id, name) and diseases (id, name, intro, symptoms: the ids of its symptoms,
 * common 1 for a common disease, paragraphs: its page at /adws/disease/detail/name/&lt;name&gt;
 * and /adws/disease/detail/id/&lt;id&gt;).</li>
 * </ul>
 */
final class DiagnosisOperations {

    static final String LABELS = "diagnosis/label";
    static final String RESULT = "diagnosis/result";
    static final String SUBMIT = "sub/diagnosis";
    static final String CLASSIC = "im/inquiry/classic";
    static final String TAGS = "symptom/api/tag";
    static final String DISEASES = "symptom/api/list";
    static final String USUALLY = "symptom/api/usually";
    static final String SEARCH = "symptom/api/search";
    static final String PAGE_BY_NAME = "/adws/disease/detail/name/";
    static final String PAGE_BY_ID = "/adws/disease/detail/id/";

    /** type of symptom/api/tag: the symptoms, the common diseases. */
    static final int SYMPTOM_TAGS = 1;
    static final int COMMON_DISEASE_TAGS = 2;
    /** op_type of im/inquiry/classic: make the case public, no longer public. */
    static final int OPEN_CASE = 1;
    static final int CLOSE_CASE = 2;

    private DiagnosisOperations() {
    }

    static void register(Operations operations) {
        operations.path(LABELS, DiagnosisOperations::labels);
        operations.path(RESULT, DiagnosisOperations::result);
        operations.path(SUBMIT, DiagnosisOperations::submit);
        operations.path(CLASSIC, DiagnosisOperations::classic);
        operations.path(TAGS, DiagnosisOperations::tags);
        operations.path(DISEASES, DiagnosisOperations::diseases);
        operations.path(USUALLY, DiagnosisOperations::usually);
        operations.path(SEARCH, DiagnosisOperations::search);
    }

    private static JSONObject labels(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (JSONObject label : call.store.table("diagnosis_labels")) {
            data.put(label.optString("name"));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The preliminary diagnosis of the caller's inquiry (inquiry_id); empty when none is made.
     */
    private static JSONObject result(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject inquiry = InquiryRecordOperations.inquiry(call.store, call.params.optString("inquiry_id"));
        if (inquiry == null || !InquiryRecordOperations.canRead(call, inquiry)) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        JSONObject notes = call.store.first("inquiry_diagnoses", "inquiry_id", inquiry.optString("inquiry_id"));
        return Call.ok().put("data", new JSONObject().put("diagnosis", notes == null ? "" : notes.optString("diagnosis"))
                .put("disease_desc", notes == null ? "" : notes.optString("disease_desc")));
    }

    /**
     * Makes the preliminary diagnosis (diagnosis, the chosen names joined by "、"; disease_desc,
     * a note of 5 characters or none) of an inquiry (inquiry_id) by its doctor (doc_id) for its
     * patient (user_id, which here names the patient, not the caller); push_client 1 shows it to
     * the patient.
     */
    private static JSONObject submit(Call call) throws JSONException {
        JSONObject inquiry = InquiryRecordOperations.inquiry(call.store, call.params.optString("inquiry_id"));
        int doctor = call.params.optInt("doc_id");
        if (inquiry == null || doctor == 0 || inquiry.optInt("doc_user_id") != doctor
                || inquiry.optInt("ask_user_id") != call.params.optInt("user_id")) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        String diagnosis = call.params.optString("diagnosis").trim();
        String desc = call.params.optString("disease_desc").trim();
        if (diagnosis.isEmpty() || !desc.isEmpty() && desc.length() < 5) {
            return Call.fail(Call.BAD_PARAMS, "诊断内容不完整");
        }
        JSONObject notes = notes(call.store, inquiry, doctor);
        notes.put("diagnosis", diagnosis).put("disease_desc", desc).put("push_client", call.params.optInt("push_client"));
        return Call.ok().put("message", "提交成功");
    }

    /**
     * Makes the caller's inquiry (inquiry_id) a public case (op_type 1) or no longer one (2).
     */
    private static JSONObject classic(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject inquiry = InquiryRecordOperations.inquiry(call.store, call.params.optString("inquiry_id"));
        if (inquiry == null || inquiry.optInt("doc_user_id") != call.userId()) {
            return Call.fail(Call.NOT_FOUND, "问诊不存在");
        }
        int opType = call.params.optInt("op_type");
        if (opType != OPEN_CASE && opType != CLOSE_CASE) {
            return Call.fail(Call.BAD_PARAMS, "操作类型错误");
        }
        notes(call.store, inquiry, call.userId()).put("classic_flag", opType == OPEN_CASE ? 1 : 0);
        return Call.ok().put("message", opType == OPEN_CASE ? "已公开病例" : "已取消公开");
    }

    /**
     * The names of the symptoms (type 1) or of the common diseases (type 2).
     */
    private static JSONObject tags(Call call) throws JSONException {
        int type = call.params.optInt("type");
        if (type != SYMPTOM_TAGS && type != COMMON_DISEASE_TAGS) {
            return Call.fail(Call.BAD_PARAMS, "标签类型错误");
        }
        JSONArray data = new JSONArray();
        for (JSONObject tag : call.store.find(type == SYMPTOM_TAGS ? "symptoms" : "diseases",
                record -> type == SYMPTOM_TAGS || record.optInt("common") == 1)) {
            data.put(tag.optString("name"));
        }
        return Call.ok().put("data", data);
    }

    /**
     * The diseases whose name holds name, as disease_id and disease_name.
     */
    private static JSONObject diseases(Call call) throws JSONException {
        String name = call.params.optString("name").trim();
        if (name.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请输入关键词");
        }
        JSONArray data = new JSONArray();
        for (JSONObject disease : call.store.find("diseases", disease -> disease.optString("name").contains(name))) {
            data.put(new JSONObject().put("disease_id", disease.optString("id")).put("disease_name", disease.optString("name")));
        }
        return Call.ok().put("data", data);
    }

    /**
     * With no symptoms chosen (id empty), every symptom and the common diseases; with symptoms
     * (their ids joined by ","), the diseases that have all of them, the closest first, with their
     * intro and score (the share of a disease's symptoms chosen), and their other symptoms.
     */
    private static JSONObject usually(Call call) throws JSONException {
        Set<String> chosen = new HashSet<>();
        for (String id : call.params.optString("id").split(",")) {
            if (!id.trim().isEmpty()) {
                chosen.add(id.trim());
            }
        }
        JSONArray tags = new JSONArray();
        JSONArray diseases = new JSONArray();
        if (chosen.isEmpty()) {
            for (JSONObject symptom : call.store.table("symptoms")) {
                tags.put(tag(symptom));
            }
            for (JSONObject disease : call.store.find("diseases", disease -> disease.optInt("common") == 1)) {
                diseases.put(new JSONObject().put("id", disease.optString("id")).put("name", disease.optString("name")));
            }
            return Call.ok().put("data", new JSONObject().put("tag", tags).put("disease", diseases));
        }
        List<JSONObject> found = call.store.find("diseases", disease -> symptomsOf(disease).containsAll(chosen));
        found.sort((a, b) -> Integer.compare(symptomsOf(a).size(), symptomsOf(b).size()));
        Set<String> others = new LinkedHashSet<>();
        for (JSONObject disease : found) {
            diseases.put(new JSONObject().put("id", disease.optString("id")).put("name", disease.optString("name"))
                    .put("intro", disease.optString("intro"))
                    .put("score", String.format(Locale.ROOT, "%.2f", chosen.size() / (double) symptomsOf(disease).size())));
            others.addAll(symptomsOf(disease));
        }
        others.removeAll(chosen);
        for (String id : others) {
            tags.put(tag(call.store.first("symptoms", "id", id)));
        }
        return Call.ok().put("data", new JSONObject().put("tag", tags).put("disease", diseases));
    }

    /**
     * The symptoms whose name holds name, and the diseases whose name holds it or that have one of
     * those symptoms.
     */
    private static JSONObject search(Call call) throws JSONException {
        String name = call.params.optString("name").trim();
        if (name.isEmpty()) {
            return Call.fail(Call.BAD_PARAMS, "请输入关键词");
        }
        JSONArray tags = new JSONArray();
        Set<String> matched = new HashSet<>();
        for (JSONObject symptom : call.store.find("symptoms", symptom -> symptom.optString("name").contains(name))) {
            tags.put(tag(symptom));
            matched.add(symptom.optString("id"));
        }
        JSONArray diseases = new JSONArray();
        for (JSONObject disease : call.store.table("diseases")) {
            Set<String> common = new HashSet<>(symptomsOf(disease));
            common.retainAll(matched);
            if (disease.optString("name").contains(name) || !common.isEmpty()) {
                diseases.put(new JSONObject().put("id", disease.optString("id")).put("name", disease.optString("name")));
            }
        }
        return Call.ok().put("data", new JSONObject().put("tag", tags).put("disease", diseases));
    }

    /**
     * The page of a disease, by name or by id (the path as the server has it, decoded), as Pages
     * serves it, or null.
     */
    static JSONObject page(Store store, String path) {
        JSONObject disease = null;
        if (path.startsWith(PAGE_BY_NAME)) {
            disease = store.first("diseases", "name", path.substring(PAGE_BY_NAME.length()));
        } else if (path.startsWith(PAGE_BY_ID)) {
            disease = store.first("diseases", "id", path.substring(PAGE_BY_ID.length()));
        }
        if (disease == null) {
            return null;
        }
        try {
            return new JSONObject().put("title", disease.optString("name")).put("paragraphs", disease.optJSONArray("paragraphs"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The notes of an inquiry, added when it has none.
     */
    private static JSONObject notes(Store store, JSONObject inquiry, int doctor) throws JSONException {
        JSONObject notes = store.first("inquiry_diagnoses", "inquiry_id", inquiry.optString("inquiry_id"));
        if (notes == null) {
            notes = new JSONObject().put("inquiry_id", inquiry.optString("inquiry_id")).put("doc_id", doctor)
                    .put("diagnosis", "").put("disease_desc", "").put("push_client", 0).put("classic_flag", 0);
            store.table("inquiry_diagnoses").add(notes);
        }
        return notes;
    }

    private static List<String> symptomsOf(JSONObject disease) {
        List<String> ids = new ArrayList<>();
        JSONArray symptoms = disease.optJSONArray("symptoms");
        for (int i = 0; symptoms != null && i < symptoms.length(); i++) {
            ids.add(symptoms.optString(i));
        }
        return ids;
    }

    private static JSONObject tag(JSONObject symptom) throws JSONException {
        return new JSONObject().put("id", symptom.optString("id")).put("name", symptom.optString("name"));
    }
}
