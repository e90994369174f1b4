/*
 * Sends a plain text message to one receiver id. No data is read back: success carries only a null
 * Void.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送一条普通消息
 */
public class SendCommonMsgRequester extends BaseApiUrlRequester<Void> {
    /**
     * Stays at 0 if setReceiverId is skipped, and 0 is sent as receiver_id.
     */
    private int receiverId;
    /**
     * Null when unset, and the null is still put into the map; no length or empty check happens
     * here.
     */
    private String content;

    public SendCommonMsgRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("receiver_id", receiverId);
        params.put("content", content);
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected int getOpType() {
        return 100603;
    }
}
