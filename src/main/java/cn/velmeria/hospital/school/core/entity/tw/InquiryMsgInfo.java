/*
 * Offline-synced message with the same fields as a chat-history message, except that msgId is a
 * long here rather than a String. Code that moves messages between the two types must convert it,
 * and msgContent still needs a second JSON parse.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 离线同步到的一条问诊消息：发送者、类型、消息 ID、发送时间（毫秒）和消息内容（JSON 文本）。
 */
public class InquiryMsgInfo {
    @JsonField("sender_id")
    private int senderId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_id")
    private long msgId;
    @JsonField("send_dt")
    private long sendDt;
    @JsonField("msg_content")
    private String msgContent;

    public int getSenderId() {
        return senderId;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSendDt() {
        return sendDt;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
