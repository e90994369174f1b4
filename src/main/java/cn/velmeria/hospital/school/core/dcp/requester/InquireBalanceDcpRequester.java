/*
 * Builds the inquireBalanceNew call. It takes no arguments and always sends the same JSON.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireBalanceDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The user type is fixed at 2 for every instance, and the constructor cannot change
            // it.
            object.put("_userType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "inquireBalanceNew";
    }
}
