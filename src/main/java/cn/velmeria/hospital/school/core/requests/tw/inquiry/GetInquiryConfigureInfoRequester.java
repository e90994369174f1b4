/*
 * Reads the inquiry settings of the doctor whose uid MsgManager holds. Only doc_id is sent, and
 * the nested info object in the response is mapped to InquiryConfigureInfo.
 * SetInquiryConfigureRequester writes status and price on a separate path.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryConfigureInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryConfigureInfoRequester extends BaseInquiryRequester<InquiryConfigureInfo> {

    public GetInquiryConfigureInfoRequester(OnResultCallback<InquiryConfigureInfo> callbackInterface) {
        super(callbackInterface);
    }

    @Override
    protected InquiryConfigureInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONObject returns null instead of throwing when info is absent or is not an object,
        // so in that case null reaches JsonHelper.toObject.
        JSONObject infoObject = jsonObject.optJSONObject("info");
        return JsonHelper.toObject(infoObject, InquiryConfigureInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "doctor/inquiry/set";
    }
}
