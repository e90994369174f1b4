/*
 * Builds the sendGroupMsg call by serialising the given group message with objectToJson and adding
 * an empty "_reserved" key to that JSON.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;
import cn.velmeria.hospital.school.core.entity.im.BaseGroupMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsgSendDcpRequester implements BaseRequest {

    private BaseGroupMessageInfo baseGroupMessageInfo;

    public GroupMsgSendDcpRequester(BaseGroupMessageInfo baseGroupMessageInfo) {
        this.baseGroupMessageInfo = baseGroupMessageInfo;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The empty object made above is replaced by the message's own JSON. Reserved is added
            // to that new object.
            object = baseGroupMessageInfo.objectToJson();
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "sendGroupMsg";
    }
}
