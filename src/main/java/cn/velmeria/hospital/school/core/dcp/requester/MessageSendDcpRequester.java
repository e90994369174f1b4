/*
 * Builds the sendMessage call from sender and receiver IDs, a byte message type and the message
 * text. It adds a sequence ID that is made fresh on every params call. The setters let one
 * instance be changed and sent again.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendDcpRequester implements BaseRequest {

    private int senderID;
    private int recverID;
    private byte msgType;
    private String msgContent;

    public MessageSendDcpRequester(int senderID, int recverID, byte msgType, String msgContent) {
        this.senderID = senderID;
        this.recverID = recverID;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_senderID", senderID);
            object.put("_recverID", recverID);
            // The byte is stored as a JSON number, so a negative byte such as -1 is sent as -1.
            object.put("_msgType", msgType);
            // The sequence ID is whole seconds, so 12999 ms gives 12. Two messages built in the
            // same second share an ID, and calling params twice on one request can give two
            // different IDs.
            object.put("_seqID", System.currentTimeMillis()/1000);
            object.put("_msgContent", msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Setters change the fields in place. The next params call uses the new values.
     */
    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public void setRecverID(int recverID) {
        this.recverID = recverID;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String funcName() {
        return "sendMessage";
    }
}
