/*
 * Converts a group message between three forms: a live message's JSON text, the JSON to send, and
 * a stored ChatMsgInfo record. The header fields map directly. The content part goes through two
 * hooks, readContent and contentToJson. Both inbound paths end in readContent and the outbound
 * path builds its content with contentToJson, so a subclass that overrides only those two hooks
 * gets all three conversions. The parsing methods fill this same instance and return it, so a
 * caller can write new TextGroupMessageInfo().jsonToObject(text).
 */
package cn.velmeria.hospital.school.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条群（会诊群）消息。外层是 PPCP 字段（_msgID、_groupID、_senderID、_msgType、_sendDT 秒），
 * "_msgContent" 是一段 JSON 文本，放预约 ID（aid）、IM 群 ID（IMid）、发送者角色（role，0 为患者）
 * 和各消息类型自己的内容。子类按消息类型扩展 jsonToObject / objectToJson / objectToObject。
 */
public class BaseGroupMessageInfo {
    /**
     * Message ID is a long because the server's _msgID is read with optLong.
     */
    private long msgId;
    private int groupId;
    private int senderId;
    private int msgType;
    private long sendDt;
    private int appointmentId;
    private int imId;
    private int role;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendDt() {
        return sendDt;
    }

    public void setSendDt(long sendDt) {
        this.sendDt = sendDt;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getImId() {
        return imId;
    }

    public void setImId(int imId) {
        this.imId = imId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * 从 PPCP 消息的 JSON 文本读出外层字段和内容里的公共字段；没有 "_msgContent" 时只读外层。
     */
    public BaseGroupMessageInfo jsonToObject(String jsonStr) throws JSONException {
        // Throws JSONException if jsonStr is not a JSON object, before any field is set.
        JSONObject jsonObject = new JSONObject(jsonStr);
        // org.json's opt getters return 0 for a missing key, so an absent header field reads as 0
        // instead of failing.
        setMsgId(jsonObject.optLong("_msgID"));
        setGroupId(jsonObject.optInt("_groupID"));
        setSenderId(jsonObject.optInt("_senderID"));
        setMsgType(jsonObject.optInt("_msgType"));
        setSendDt(jsonObject.optLong("_sendDT"));
        // optString returns an empty string when the key is missing, so the length check skips
        // content parsing. If the content text is present but not valid JSON, the JSONException is
        // thrown after the header fields are already set, leaving the object half filled.
        String msgContent = jsonObject.optString("_msgContent");
        if (msgContent.length() > 0) {
            readContent(new JSONObject(msgContent));
        }
        return this;
    }

    /**
     * 发送用的 JSON：外层字段加上内容文本（aid、IMid、role）。
     */
    public JSONObject objectToJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Only sender, group and type are written. Message ID and send time are left out, so a
        // message built for sending carries neither.
        jsonObject.put("_senderID", getSenderId());
        jsonObject.put("_groupID", getGroupId());
        jsonObject.put("_msgType", getMsgType());
        // Content goes in as JSON text, not as a nested object, matching what jsonToObject parses
        // back. For example, aid 5, IMid 9 and role 1 become the string
        // {"aid":5,"IMid":9,"role":1} under _msgContent.
        jsonObject.put("_msgContent", contentToJson().toString());
        return jsonObject;
    }

    /**
     * 从一条聊天记录读出同样的字段；记录里的内容已经是内层 JSON。
     */
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        setMsgId(chatMsgInfo.getMsgId());
        setGroupId(chatMsgInfo.getGroupId());
        setSenderId(chatMsgInfo.getSenderId());
        setMsgType(chatMsgInfo.getMsgType());
        setSendDt(chatMsgInfo.getSendDt());
        // Unlike jsonToObject, there is no empty check here, so an empty content string makes the
        // JSONObject constructor throw JSONException.
        readContent(new JSONObject(chatMsgInfo.getMsgContent()));
        return this;
    }

    /**
     * 读内容里的公共字段；子类覆盖时先调用这里，再读自己的字段。
     */
    protected void readContent(JSONObject content) {
        // optInt gives 0 for missing keys and turns numeric text such as "12" into 12. A missing
        // role therefore reads as 0, the patient role.
        setAppointmentId(content.optInt("aid"));
        setImId(content.optInt("IMid"));
        setRole(content.optInt("role"));
    }

    /**
     * 内容里的公共字段；子类覆盖时在这里的结果上加自己的字段。
     */
    protected JSONObject contentToJson() throws JSONException {
        // Builds a new object each call, so a subclass can add keys to it freely.
        JSONObject content = new JSONObject();
        content.put("aid", getAppointmentId());
        content.put("IMid", getImId());
        content.put("role", getRole());
        return content;
    }

    @Override
    public String toString() {
        return "BaseGroupMessageInfo{" +
                "msgId=" + msgId +
                ", groupId=" + groupId +
                ", senderId=" + senderId +
                ", msgType=" + msgType +
                ", sendDt=" + sendDt +
                ", appointmentId=" + appointmentId +
                ", imId=" + imId +
                ", role=" + role +
                '}';
    }
}
