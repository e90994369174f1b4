/*
 * Builds the enterBackground call from a user ID and a state code. The state code is sent under
 * the key "_enterType".
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOnLineStateChangeDcpRequester implements BaseRequest {

    private int userId;
    private int state;

    public UserOnLineStateChangeDcpRequester(int userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            // The state is sent as the int given, for example {"_userID":5,"_enterType":1} for
            // user 5 and state 1.
            object.put("_enterType", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "enterBackground";
    }
}
