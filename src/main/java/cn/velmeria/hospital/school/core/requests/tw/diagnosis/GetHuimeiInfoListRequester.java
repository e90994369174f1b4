/*
 * Lists disease entries matching a name from symptom/api/list and maps the reply's data array onto
 * HuimeiDiseaseInfo objects. The name is fixed at construction.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.HuimeiDiseaseInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHuimeiInfoListRequester extends BaseInquiryRequester<List<HuimeiDiseaseInfo>> {

    String diseaseName;

    public GetHuimeiInfoListRequester(String disName, OnResultCallback<List<HuimeiDiseaseInfo>> callback) {
        super(callback);
        this.diseaseName = disName;
    }

    @Override
    public List<HuimeiDiseaseInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONArray yields null rather than throwing when data is absent or not an array, so
        // that case bypasses the -3 failure path in the base class.
        return JsonHelper.toList(jsonObject.optJSONArray("data"), HuimeiDiseaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("name", diseaseName);
        // flag is always sent as the string "1"; callers cannot change it.
        params.put("flag", "1");
    }

    @Override
    public String requestMethod() {
        return "symptom/api/list";
    }
}
