/*
 * Builds the getRoomListInfo call from one action type, sent together with an empty reserved
 * field.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomListInfoGetDcpRequester implements BaseRequest {

    private int actionType;

    public RoomListInfoGetDcpRequester(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The action type is sent as given, for example {"_actionType":1,"_reserved":""} for
            // 1.
            object.put("_actionType", actionType);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getRoomListInfo";
    }
}
