/*
 * Fetches a list of label strings from the diagnosis/label method with no parameters and converts
 * the data array into a List of String.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取初步诊断的常用标签
 */
public class GetDiagnosisLabelRequester extends BaseInquiryRequester<List<String>> {
    public GetDiagnosisLabelRequester(OnResultCallback<List<String>> callback) {
        super(callback);
    }

    @Override
    protected List<String> onDumpData(JSONObject response) throws JSONException {
        // optJSONArray returns null when data is missing or not an array, and JsonHelper.toList is
        // handed that null.
        return JsonHelper.toList(response.optJSONArray("data"), String.class);
    }

    /**
     * Adds nothing to the params map, because this call takes no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    public String requestMethod() {
        // The method path is fixed, so every instance calls the same endpoint.
        return "diagnosis/label";
    }
}
