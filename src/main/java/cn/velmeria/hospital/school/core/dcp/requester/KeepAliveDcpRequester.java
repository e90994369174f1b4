/*
 * Builds the keepAlive call for one user ID. The same instance can be reused and pointed at
 * another user.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveDcpRequester implements BaseRequest {

    private int userId;

    public KeepAliveDcpRequester(int userId) {
        this.userId = userId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * params reads the field on every call, so after this setter the next serialisation uses the
     * new ID.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String funcName() {
        return "keepAlive";
    }
}
