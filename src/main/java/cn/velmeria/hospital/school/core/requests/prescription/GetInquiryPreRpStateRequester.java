/*
 * Fetches the prescriptions attached to an inquiry. onPutParams sends the stored inquiry id, and
 * onDumpData maps every element of the "data" array to a PrescriptionDetails through
 * JsonHelper.toList.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取处方列表
 */

public class GetInquiryPreRpStateRequester extends BaseEpwsApiRequester<List<PrescriptionDetails>> {
    private String inquiryId;

    public GetInquiryPreRpStateRequester(OnResultCallback<List<PrescriptionDetails>> callback) {
        super(callback);
    }

    @Override
    protected List<PrescriptionDetails> onDumpData(JSONObject response) throws JSONException {
        // Unlike the list requests that first check for an empty "data" string, this always calls
        // getJSONArray. An empty string or any other non-array value therefore throws
        // JSONException instead of giving an empty list.
        return JsonHelper.toList(response.getJSONArray("data"), PrescriptionDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The id is null here unless setInquiryId was called first.
        params.put("inquiry_id", inquiryId);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * The op type and task id share one number and must change together.
     */
    @Override
    protected int getOpType() {
        return 301045;
    }

    @Override
    protected String getTaskId() {
        return "301045";
    }
}
