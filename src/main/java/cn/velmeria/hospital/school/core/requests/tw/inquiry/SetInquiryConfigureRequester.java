/*
 * Saves the inquiry status and price for the doctor whose uid MsgManager holds by posting them to
 * set_inquiry_info. It is the write counterpart of GetInquiryConfigureInfoRequester.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInquiryConfigureRequester extends BaseInquiryRequester<Void> {
    /**
     * Public fields with no setters: callers assign status and price directly before parameters
     * are built, otherwise 0 and 0.0 are sent.
     */
    public int status;
    public float price;

    public SetInquiryConfigureRequester(OnResultCallback<Void> callbackInterface) {
        super(callbackInterface);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
        params.put("status", status);
        params.put("price", price);
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Nothing from the response is used, so the Void result is always null.
        return null;
    }

    @Override
    public String requestMethod() {
        return "/doctor/inquiry/set_inquiry_info";
    }
}
