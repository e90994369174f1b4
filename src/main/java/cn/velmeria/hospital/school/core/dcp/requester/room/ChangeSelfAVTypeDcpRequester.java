/*
 * Describes the remote call changeSelfAVType: params() packs the room ID and the audio/video type
 * into a JSON object under "_roomID" and "_avType", and funcName() supplies the call name.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户升级音视频
 */
public class ChangeSelfAVTypeDcpRequester implements BaseRequest {
    private int roomID;
    private int avType;

    public ChangeSelfAVTypeDcpRequester(int roomID, int avType) {
        this.roomID = roomID;
        this.avType = avType;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("_roomID", roomID);
            params.put("_avType", avType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "changeSelfAVType";
    }
}
