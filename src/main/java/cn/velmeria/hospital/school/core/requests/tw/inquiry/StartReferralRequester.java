/*
 * Sends a referral suggestion for an inquiry to referral/advise and returns the msg_id from the
 * reply, or an empty string if it is absent. One constructor targets a doctor and the other a
 * department. Both send all four fields, so whichever target was not given goes out as 0.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartReferralRequester extends BaseInquiryRequester<String> {

    private int doctorUid;
    private String inquiryId;
    private String content;
    private int departmentId;

    public StartReferralRequester(int doctorUid, String inquiryId, String content, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.doctorUid = doctorUid;
        this.inquiryId = inquiryId;
        this.content = content;
    }

    public StartReferralRequester(String inquiryId, String content, int departmentId, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.content = content;
        this.departmentId = departmentId;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        return jsonObject.optString("msg_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", "" + inquiryId);
        // With the department constructor doctorUid stays 0, so this field is "0". With the doctor
        // constructor, ref_dept_id below is sent as the int 0.
        params.put("ref_doc_user_id", "" + doctorUid);
        params.put("ref_desc", "" + content);
        params.put("ref_dept_id", departmentId);
    }

    @Override
    public String requestMethod() {
        return "referral/advise";
    }
}
