/*
 * Describes the remote call joinVideoRoom: params() sends the reservation ID, room ID, user name,
 * user type and the app's client version, plus the network type nested in a separate "_reserved"
 * value.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入房间
 */
public class JoinVideoRoomDcpRequester implements BaseRequest {
    private int reserveID;
    private int roomID;
    private int userType;
    private String userName;
    private int netType;

    public JoinVideoRoomDcpRequester(int reserveID, int roomID, int userType, String userName, int netType) {
        this.reserveID = reserveID;
        this.roomID = roomID;
        this.userType = userType;
        this.userName = userName;
        this.netType = netType;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_reserveID", reserveID);
            params.put("_roomID", roomID);
            // With org.json, putting a null value removes the key, so a null user name leaves
            // "_userName" out of the request instead of sending null.
            params.put("_userName", userName);
            params.put("_userType", userType);
            // The version is read from AppConfig each time params() runs, not stored in this
            // object.
            params.put("_clientVersion", AppConfig.CLIENT_VERSION);

            // netType is wrapped in its own object and then turned into text, so "_reserved" goes
            // out as a string such as "{\"netType\":1}", not as a nested JSON object.
            JSONObject reserved = new JSONObject();
            reserved.put("netType",netType);
            params.put("_reserved", reserved.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "joinVideoRoom";
    }
}
