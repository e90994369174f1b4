/*
 * Describes the remote call getRoomMember: params() wraps the room ID in a JSON object under
 * "_roomID", and funcName() names the call.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间成员
 */
public class RoomMemberGetDcpRequester implements BaseRequest {
    private int roomID;

    public RoomMemberGetDcpRequester(int roomID) {
        this.roomID = roomID;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_roomID",roomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return  "getRoomMember";
    }
}
