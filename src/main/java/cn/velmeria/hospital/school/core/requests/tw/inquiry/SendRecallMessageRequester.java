/*
 * Asks msg/recall to withdraw one message on behalf of a doctor, sending both ids as decimal
 * strings.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRecallMessageRequester extends BaseInquiryRequester<String> {

    private long msgId;

    private int doctorId;

    public SendRecallMessageRequester(long msgId, int doctorId, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.msgId = msgId;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("msg_id", "" + msgId);
        params.put("doc_id", "" + doctorId);
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // The response body is ignored, and the empty string is the result whatever the server
        // sends.
        return "";
    }

    @Override
    public String requestMethod() {
        return "msg/recall";
    }
}
