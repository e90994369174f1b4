/*
 * Builds the getGroupList call from one operation type, which is sent with an empty reserved
 * field.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListGetDcpRequester implements BaseRequest {

    private int opType;

    public GroupListGetDcpRequester(int opType) {
        this.opType = opType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_opType", opType);
            // "_reserved" is always present, so the JSON has exactly two keys.
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getGroupList";
    }
}
