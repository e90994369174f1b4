/*
 * Builds the queryUserOnline call. It sends the asking user's ID and the ID of the user whose
 * online state is wanted.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOnLineStateGetDcpRequester implements BaseRequest {

    private int userId;
    private int queryUserId;

    public UserOnLineStateGetDcpRequester(int userId, int queryUserId) {
        this.userId = userId;
        this.queryUserId = queryUserId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The two IDs go in separate keys, so swapping the constructor arguments asks about
            // the wrong user.
            object.put("_userID", userId);
            object.put("_queryUserID", queryUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "queryUserOnline";
    }
}
