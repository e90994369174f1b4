/*
 * Saves the doctor's phone inquiry settings. modifySettings converts and stores the inputs, then
 * posts, and onPutParams sends them with the inherited user id; the reply is discarded.
 */
package cn.velmeria.hospital.school.core.requests.tw.phone;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 设置电话会诊
 */
public class PhoneInquirySettingsRequester extends BaseInquiryRequester<String> {

    private String price;
    private int callState, status;

    public PhoneInquirySettingsRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    public void modifySettings(boolean inquiryState, String price, int callState) {
        // The flag becomes an int for the request, so true is sent as status 1 and false as 0.
        this.status = inquiryState ? 1 : 0;
        this.price = price;
        this.callState = callState;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", getUid());
        // callState is sent under the key pi_status, and price travels as the caller's string
        // unchanged.
        params.put("pi_status", callState);
        params.put("status", status);
        params.put("price", price);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        return "";
    }

    @Override
    public String requestMethod() {
        return "doctor/inquiry/phone/set_pi_info";
    }

}
