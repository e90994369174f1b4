/*
 * Fetches the info string for one inquiry from im/info, sending the inquiry id and inquiry type.
 * The two-argument constructor leaves the type at INQUIRY_TYPE_TX_IMG, and the response's info
 * field is returned as raw text with no further parsing.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgInquiryInfoRequester extends BaseInquiryRequester<String> {

    private String inquiryId;

    /**
     * Same numeric values as the constants in GetInquiryFinishTimeRequester, declared separately
     * here.
     */
    public static final int INQUIRY_TYPE_TX_IMG = 1;
    public static final int INQUIRY_TYPE_PHONE = 2;
    public static final int INQUIRY_TYPE_VIDEO = 3;

    private int inquiryType = INQUIRY_TYPE_TX_IMG;

    public GetMsgInquiryInfoRequester(String inquiryId, int inquiryType, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.inquiryType = inquiryType;
    }

    public GetMsgInquiryInfoRequester(String inquiryId, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
    }

    @Override
    protected String onDumpData(JSONObject jsonObject) throws JSONException {
        // optString yields an empty string rather than throwing when info is absent, so callers
        // get "" in that case.
        return jsonObject.optString("info");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("inquiry_type", inquiryType);
    }

    @Override
    public String requestMethod() {
        return "im/info";
    }
}
