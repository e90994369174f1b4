/*
 * Queries symptom/api/usually with a sex, an age and an id, all strings fixed at construction, and
 * maps the reply's data object onto DiseaseInfo.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSymptomInfoRequester extends BaseInquiryRequester<DiseaseInfo> {

    private String sex;
    private String age;
    private String id;

    public GetSymptomInfoRequester(OnResultCallback<DiseaseInfo> callback, String sex, String age, String id) {
        super(callback);
        this.sex = sex;
        this.age = age;
        this.id = id;
    }

    @Override
    protected DiseaseInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // When data is missing or not an object, null is returned and passed to the callback's
        // onSuccess. Receivers must therefore handle a null DiseaseInfo on a successful reply.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            return JsonHelper.toObject(dataObj, DiseaseInfo.class);
        }
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The three values go out as given, including null for any null constructor argument.
        params.put("sex", sex);
        params.put("age", age);
        params.put("id", id);
    }

    @Override
    public String requestMethod() {
        return "symptom/api/usually";
    }
}
