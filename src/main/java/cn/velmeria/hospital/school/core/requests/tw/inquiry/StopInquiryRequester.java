/*
 * Ends one inquiry through stop/inquiry, sending its id and the is_classic flag as a decimal
 * string, and returns the server's message text.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StopInquiryRequester extends BaseInquiryRequester<String> {

    private String inquiryId;
    private int isClassic;

    public StopInquiryRequester(String inquiryId, int isClassic, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.isClassic = isClassic;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when message is missing, unlike the opt lookups some
        // sibling requesters use, so a reply without it fails parsing.
        return jsonObject.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("is_classic", "" + isClassic);
    }

    @Override
    public String requestMethod() {
        return "stop/inquiry";
    }

}
