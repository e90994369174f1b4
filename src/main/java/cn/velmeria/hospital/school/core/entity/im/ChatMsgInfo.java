/*
 * Holds one stored chat record from JSON in the shape BaseGroupMessageInfo.objectToObject reads.
 * Its five header values map onto the group message's setters. Its content is handed to new
 * JSONObject, so it must hold the text of a JSON object. Its keys are snake_case, unlike the
 * underscore-prefixed keys of live messages.
 */
package cn.velmeria.hospital.school.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一条聊天记录：消息 ID、群 ID、发送者、类型、发送时间（秒）和内容（内层 JSON 文本）。
 */
public class ChatMsgInfo {
    @JsonField("msg_id")
    private long msgId;
    @JsonField("group_id")
    private int groupId;
    @JsonField("sender_id")
    private int senderId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("send_dt")
    private long sendDt;
    @JsonField("msg_content")
    private String msgContent;

    public long getMsgId() {
        return msgId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getSenderId() {
        return senderId;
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
