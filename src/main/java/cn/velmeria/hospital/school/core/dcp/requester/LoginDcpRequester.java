/*
 * Builds the login call from a user ID and an auth key. At serialise time it adds the client
 * version from AppConfig and the device's current network type.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.dcp.BaseRequest;
import cn.velmeria.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDcpRequester implements BaseRequest {

    private int userId;
    private String loginAuthKey;

    public LoginDcpRequester(int userId, String loginAuthKey) {
        this.userId = userId;
        this.loginAuthKey = loginAuthKey;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            object.put("_loginAuthKey", loginAuthKey);
            object.put("_clientVersion", AppConfig.CLIENT_VERSION);
            // The network type is read when params runs, not at construction, so it follows
            // network changes in between.
            object.put("_netType", NetworkUtils.getNetworkIntType());
            // Reserved is the number 9 here, not the empty string that other requests send.
            object.put("_reserved", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "login";
    }
}
