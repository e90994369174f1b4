/*
 * Fetches the diagnosis result for one inquiry id, given at construction, from the
 * diagnosis/result endpoint. It maps the reply's data object onto DiagnosisResult.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiagnosisResultRequester extends BaseInquiryRequester<DiagnosisResult> {

    private String inquiryId;

    public GetDiagnosisResultRequester(String inquiryId, OnResultCallback<DiagnosisResult> callback) {
        super(callback);
        this.inquiryId = inquiryId;
    }

    @Override
    public DiagnosisResult onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws when data is absent or not an object. BaseInquiryRequester then
        // reports the call to the callback's onFail with code -3 rather than delivering a result.
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
        return JsonHelper.toObject(jsonObject1, DiagnosisResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    @Override
    public String requestMethod() {
        return "diagnosis/result";
    }
}
