/*
 * JSON-parsed notification with three raw fields. A helper extracts the appointment ID from the
 * nested JSON content, and it parses that content again on every call.
 */
package cn.velmeria.hospital.school.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条 PPCP 消息通知：发送者、消息类型和消息内容（JSON 文本）。
 * 呼叫类消息的内容里 "aid" 是预约 ID。
 */
public class BaseMessageInfo {
    @JsonField("_senderID")
    private int senderID;
    @JsonField("_msgType")
    private int msgType;
    @JsonField("_msgContent")
    private String msgContent;

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getSenderID() {
        return senderID;
    }

    /**
     * 消息内容里的预约 ID（"aid"）；内容不是 JSON 或没有 aid 时为 0。
     */
    public int getAppointmentId() {
        // Null content is answered with 0 before it reaches the JSON parser.
        if (msgContent == null) {
            return 0;
        }
        try {
            // optInt yields 0 when "aid" is absent, so a valid object with no ID gives the same 0
            // as a failed parse.
            return new JSONObject(msgContent).optInt("aid");
        } catch (JSONException e) {
            // Content that is not JSON, such as plain text, ends here with 0 instead of an
            // exception.
            return 0;
        }
    }

    @Override
    public String toString() {
        return "BaseMessageInfo{" +
                "senderID=" + senderID +
                ", msgType=" + msgType +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }
}
