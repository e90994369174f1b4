/*
 * Builds the updateGroupStatus call, which sends a group ID and a new status code together with an
 * empty reserved field.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupStatusUpdateDcpRequester implements BaseRequest {

    private int groupId;
    private int status;

    public GroupStatusUpdateDcpRequester(int groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_groupID", groupId);
            // The status is sent as the int it was given. Its meaning is not checked here.
            object.put("_status", status);
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "updateGroupStatus";
    }
}
