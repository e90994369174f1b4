/*
 * Fetches tag strings from the symptom/api/tag method for a type given at construction and
 * converts the data array into a List of String. The type has no setter, so a different type needs
 * a new instance.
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
 * 获取常见病症标签
 */
public class GetHuimeiTagListRequester extends BaseInquiryRequester<List<String>> {
    private int type;

    /**
     * type is fixed here and never changes afterwards; it is the only parameter sent.
     */
    public GetHuimeiTagListRequester(int type, OnResultCallback<List<String>> callback) {
        super(callback);
        this.type = type;
    }

    @Override
    protected List<String> onDumpData(JSONObject response) throws JSONException {
        // When data is absent or not an array, optJSONArray yields null and that null goes to
        // JsonHelper.toList.
        return JsonHelper.toList(response.optJSONArray("data"), String.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
    }

    @Override
    public String requestMethod() {
        return "symptom/api/tag";
    }
}
