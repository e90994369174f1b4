/*
 * Describes the remote call changeSeatState: params() puts the seat number passed to the
 * constructor into a one-key JSON object under "_userSeat", and funcName() names the call.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换发言状态
 */
public class ChangeSeatStateDcpRequester implements BaseRequest {
    private int userSeat;

    public ChangeSeatStateDcpRequester(int userSeat) {
        this.userSeat = userSeat;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_userSeat", userSeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "changeSeatState";
    }
}
