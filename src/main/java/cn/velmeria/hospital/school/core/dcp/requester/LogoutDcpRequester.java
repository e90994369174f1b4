/*
 * Builds the logout call for one user ID, sent as {"_userID":id}.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutDcpRequester implements BaseRequest {

    private int userId;

    public LogoutDcpRequester(int userId) {
        this.userId = userId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // This is the only key sent; the call carries no reserved field.
            object.put("_userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "logout";
    }
}
