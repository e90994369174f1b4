/*
 * Describes the remote call videoSubscribe: params() turns the member list into a "_list" array
 * holding each member's user ID and video type, leaving out members of user type 2.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomMember;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频订阅
 */
public class VideoSubscribeDcpRequester implements BaseRequest {
    private List<VideoRoomMember> memberList;

    public VideoSubscribeDcpRequester(List<VideoRoomMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            // A null or empty list yields "{}" with no "_list" key at all.
            if (null != memberList && memberList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < memberList.size(); i++) {
                    // Members whose user type is 2 are skipped; if every member has type 2,
                    // "_list" is sent as an empty array.
                    if (memberList.get(i).getUserType() == 2){
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("uid", memberList.get(i).getUserId());
                    item.put("type", memberList.get(i).getVideoType());
                    // Each entry is added as the text of its object, so "_list" holds strings such
                    // as "{\"uid\":…,\"type\":…}", not nested objects.
                    jsonArray.put(item.toString());
                }
                params.put("_list", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "videoSubscribe";
    }
}
