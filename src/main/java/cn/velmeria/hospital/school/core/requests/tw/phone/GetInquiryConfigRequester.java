/*
 * Fetches the doctor's inquiry configuration. onPutParams sends only the inherited user id, and
 * onDumpData maps the response's "info" object onto InquiryConfigInfo via JsonHelper. The class
 * keeps no fields and does not call doPost itself.
 */
package cn.velmeria.hospital.school.core.requests.tw.phone;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.config.InquiryConfigInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 获取会诊开关
 */
public class GetInquiryConfigRequester extends BaseInquiryRequester<InquiryConfigInfo> {

    public GetInquiryConfigRequester(OnResultCallback<InquiryConfigInfo> callback) {
        super(callback);
    }

    @Override
    protected InquiryConfigInfo onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException if "info" is absent or is not an object.
        return JsonHelper.toObject(response.getJSONObject("info"), InquiryConfigInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", getUid());
    }

    @Override
    public String requestMethod() {
        return "inquiry/conf/info";
    }

}
