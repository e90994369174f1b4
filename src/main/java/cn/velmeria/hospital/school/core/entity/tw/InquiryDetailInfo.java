/*
 * One parsed chat-history message. msgContent is still a JSON string and must be parsed again
 * according to msgType. sendDt is a long because millisecond timestamps exceed the int limit of
 * about 2.1 billion.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 问诊详情（聊天记录）里的一条消息：发送者、消息 ID、类型、发送时间（毫秒）和消息内容（JSON 文本）。
 */
public class InquiryDetailInfo {
    @JsonField("sender_id")
    private int senderId;
    @JsonField("msg_id")
    private String msgId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("send_dt")
    private long sendDt;
    @JsonField("msg_content")
    private String msgContent;

    public int getSenderId() {
        return senderId;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSendDt() {
        return sendDt;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
