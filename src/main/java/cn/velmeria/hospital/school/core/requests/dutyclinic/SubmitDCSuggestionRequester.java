/*
 * Submits treatment advice, or updates it, from public fields the caller fills before starting.
 * All fourteen keys are always put into the map, including null strings and zero ints. The
 * response body is ignored.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交（或修改）诊疗意见
 */
public class SubmitDCSuggestionRequester extends BaseApiUrlRequester<Void> {
    public int orderId;
    public int medicalId;
    public String patientName;
    public String phoneNum;
    public int gender;
    public int age;
    public String cardNo;
    public String cureDt;
    public String diseaseName;
    public String diseaseDesc;
    /**
     * Keeps the wire key's underscore in its field name; it is a String, so pictures must already
     * be serialised to text.
     */
    public String pic_list;
    public String inspect;
    /**
     * 勾选的药品，没有勾选时为null
     */
    public JSONArray presJsonArray;
    /**
     * Sent as is_update with no check on its value.
     */
    public int isUpdate;

    public SubmitDCSuggestionRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("gender", gender);
        params.put("age", age);
        params.put("card_no", cardNo);
        params.put("cure_dt", cureDt);
        params.put("disease_name", diseaseName);
        params.put("disease_desc", diseaseDesc);
        params.put("pic_list", pic_list);
        params.put("inspect", inspect);
        params.put("pres_list", presJsonArray);
        params.put("is_update", isUpdate);
    }

    @Override
    protected int getOpType() {
        return 100586;
    }
}
