/*
 * Builds the checkPwdInfo call from an action type, a room ID and a password. The password is sent
 * only as its MD5 digest string, never as the text that was given.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;
import cn.velmeria.utils.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPwdInfoDcpRequester implements BaseRequest {

    private int actionType;
    private int roomId;
    private String password;

    public CheckPwdInfoDcpRequester(int actionType, int roomId, String password) {
        this.actionType = actionType;
        this.roomId = roomId;
        this.password = password;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_actionType", actionType);
            object.put("_roomID", roomId);
            // The digest is computed on every params call, and the field keeps the text the caller
            // passed in.
            object.put("_password", EncryptUtils.encryptMD5ToString(password));
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "checkPwdInfo";
    }

}
