/*
 * Submits a diagnosis for an inquiry to sub/diagnosis and hands back the reply's message string.
 * The inquiry, diagnosis text, doctor and user ids, disease description and push choice are all
 * fixed at construction. The push choice is the only value transformed before sending.
 */
package cn.velmeria.hospital.school.core.requests.tw.diagnosis;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDiagnosisResultRequester extends BaseInquiryRequester<String> {

    private String inquiryId;
    private String diagnosis;
    private String docId;
    private String userId;
    private String diseaseDesc;
    private boolean isPush;

    public SubmitDiagnosisResultRequester(String inquiryId, String diag, String docId, String userId
            , String disDesc, boolean isPush, OnResultCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.diagnosis = diag;
        this.docId = docId;
        this.userId = userId;
        this.diseaseDesc = disDesc;
        this.isPush = isPush;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws when message is missing. The base class turns that into a -3 failure
        // through onFail instead of a success.
        return jsonObject.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("diagnosis", diagnosis);
        params.put("doc_id", docId);
        params.put("user_id", userId);
        params.put("disease_desc", diseaseDesc);
        // The boolean becomes text: true sends "1" and false sends "0".
        params.put("push_client", isPush ? "1" : "0");
    }

    @Override
    public String requestMethod() {
        return "sub/diagnosis";
    }
}
