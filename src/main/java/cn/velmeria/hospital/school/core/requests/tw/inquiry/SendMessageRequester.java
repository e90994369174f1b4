/*
 * Posts one chat message for an inquiry to send/msg and returns the msg_id the server assigns. All
 * four values are fixed at construction. The message type goes out as a decimal string and the
 * other fields as given.
 */
package cn.velmeria.hospital.school.core.requests.tw.inquiry;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequester extends BaseInquiryRequester<String> {
    private String inquiryId;
    private String senderId;
    private int msgType;
    private String msgContent;

    public SendMessageRequester(String inquiryId, String sender_uid,
                                int msg_type, String msgContent, OnResultCallback<String> callbackInterface) {
        super(callbackInterface);
        this.inquiryId = inquiryId;
        this.senderId = sender_uid;
        this.msgType = msg_type;
        this.msgContent = msgContent;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException if the response lacks msg_id, so a send that returns no
        // id is treated as a parse failure.
        return jsonObject.getString("msg_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("sender_id", senderId);
        params.put("msg_type", "" + msgType);
        params.put("msg_content", msgContent);
    }

    @Override
    public String requestMethod() {
        return "send/msg";
    }
}
