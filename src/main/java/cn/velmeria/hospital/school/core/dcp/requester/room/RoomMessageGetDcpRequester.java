/*
 * Describes the remote call getRoomMessage: params() sends a message ID as "_msgID" and a message
 * type as "_msgType" in one JSON object.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间消息
 */
public class RoomMessageGetDcpRequester implements BaseRequest {
    private int msgId;
    private int msgType;

    public RoomMessageGetDcpRequester(int msgId, int msgType) {
        this.msgId = msgId;
        this.msgType = msgType;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            // Both fields are ints, so they always go out as JSON numbers; if either put fails,
            // the catch prints it and the returned text holds whatever was added before.
            params.put("_msgID", msgId);
            params.put("_msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "getRoomMessage";
    }
}
