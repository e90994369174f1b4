/*
 * Builds the getGroupStatus call for one group ID, with an empty reserved field.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupStatusGetDcpRequester implements BaseRequest {

    private int groupId;

    public GroupStatusGetDcpRequester(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The ID is sent as an int under "_groupID", for example {"_groupID":7,"_reserved":""}
            // for group 7.
            object.put("_groupID", groupId);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "getGroupStatus";
    }
}
