/*
 * Submits an order built from public fields that callers assign directly, since there are no
 * setters, and parses the response's data object into an OrderInfo. onPutParams copies the ten
 * fields under snake_case keys at the moment it runs, so every assignment must happen before then.
 * The list-type values are held as JSONArray, so callers build those arrays themselves.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交查房预约单
 */
public class SubmissionOrderRequester extends BaseApiUrlRequester<OrderInfo> {
    /**
     * These public fields are read only in onPutParams; ints left unassigned are sent as 0 and
     * references as null.
     */
    public int doctorId;
    public String orderTitle;
    public int intentionDuration;
    public int isPpt;
    public int orderType;
    public String triageRequire;
    /**
     * The JSONArray fields are put into the map as the same objects, with no copy, so changes made
     * to them after assignment still reach the request.
     */
    public JSONArray cureDtList;
    public String visitAppeal;
    public JSONArray medicalList;
    /**
     * 邀请的科室ID
     */
    public JSONArray departmentList;

    public SubmissionOrderRequester(OnResultCallback<OrderInfo> callback) {
        super(callback);
    }

    @Override
    protected OrderInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject yields null when data is missing or not an object, and that null is what
        // JsonHelper.toObject receives.
        return JsonHelper.toObject(response.optJSONObject("data"), OrderInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("order_title", orderTitle);
        params.put("intention_duration", intentionDuration);
        params.put("is_ppt", isPpt);
        params.put("order_type", orderType);
        params.put("triage_require", triageRequire);
        params.put("cure_dt_list", cureDtList);
        params.put("visit_appeal", visitAppeal);
        params.put("medical_list", medicalList);
        params.put("department_list", departmentList);
    }

    @Override
    protected int getOpType() {
        return 100501;
    }
}
