/*
 * Fetches patient information for an inquiry. onPutParams sends the stored inquiry id, and
 * onDumpData maps the "data" object into a PreInquiryPatientInfo using JsonHelper. setInquiryId
 * must be called before onPutParams, or the id goes out as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者用药信息
 */

public class GetInquiryPreOpenIdRequester extends BaseEpwsApiRequester<PreInquiryPatientInfo> {
    private String inquiryId;

    public GetInquiryPreOpenIdRequester(OnResultCallback callback) {
        super(callback);
    }

    @Override
    protected PreInquiryPatientInfo onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException unless "data" is a JSON object, so a missing or empty
        // object never reaches the mapping step.
        return JsonHelper.toObject(response.getJSONObject("data"), PreInquiryPatientInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * getOpType and getTaskId give the same number as an int and as a string, and must be updated
     * together.
     */
    @Override
    protected int getOpType() {
        return 301041;
    }

    @Override
    protected String getTaskId() {
        return "301041";
    }
}
