/*
 * Extends a group message with an integer type under "st" and a role, both kept inside a nested
 * content object. Each conversion calls the superclass first and then reads or writes these two
 * values, so the base fields are always handled before the nested content.
 */
package cn.velmeria.hospital.school.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStartGroupMessageInfo extends BaseGroupMessageInfo {

    /**
     * Both stay 0 when the parsed content lacks "st" or "role", because that is the optInt default
     * used by both readers.
     */
    private int messageType,
            role;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public int getRole() {
        return role;
    }

    @Override
    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "VideoStartGroupMessageInfo{" +
                "messageType=" + messageType +
                ", role=" + role + "}" + super.toString();
    }

    @Override
    public BaseGroupMessageInfo jsonToObject(String jsonStr) throws JSONException {
        super.jsonToObject(jsonStr);

        JSONObject jsonObject = new JSONObject(jsonStr);
        // "_msgContent" holds JSON as text, so it is parsed a second time; a missing key or text
        // that is not a JSON object makes this constructor throw JSONException.
        jsonObject = new JSONObject(jsonObject.optString("_msgContent"));
        setMessageType(jsonObject.optInt("st", 0));
        setRole(jsonObject.optInt("role", 0));

        return this;
    }

    @Override
    public JSONObject objectToJson() throws JSONException {
        JSONObject jsonObject = super.objectToJson();

        JSONObject msgContentJson = new JSONObject();
        // aid and IMid are written from the base getters, but neither reader in this class sets
        // them back from this content.
        msgContentJson.put("st", getMessageType());
        msgContentJson.put("aid", getAppointmentId());
        msgContentJson.put("IMid", getImId());
        msgContentJson.put("role", getRole());

        jsonObject.put("_msgContent", msgContentJson.toString());
        return jsonObject;
    }

    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        JSONObject jsonObject = new JSONObject(chatMsgInfo.getMsgContent());
        setMessageType(jsonObject.optInt("st", 0));
        setRole(jsonObject.optInt("role", 0));

        return this;
    }
}
