/*
 * Looks up one disease by name on symptom/api/search and maps the reply's data object onto
 * DiseaseInfo. The name is fixed at construction.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiseaseInfoRequester extends BaseInquiryRequester<DiseaseInfo> {

    private String name;

    public GetDiseaseInfoRequester(OnResultCallback<DiseaseInfo> callback, String diseaseName) {
        super(callback);
        this.name = diseaseName;
    }

    @Override
    protected DiseaseInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONObject gives null instead of throwing when data is missing or not an object, so a
        // missing data member does not reach the -3 failure path. What toObject makes of null
        // decides the result.
        return JsonHelper.toObject(jsonObject.optJSONObject("data"), DiseaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("name", name);
    }

    @Override
    public String requestMethod() {
        return "symptom/api/search";
    }
}
