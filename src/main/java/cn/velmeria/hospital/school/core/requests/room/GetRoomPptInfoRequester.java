/*
 * Loads the image info for a live room on behalf of one user. The room and user ids come from
 * setters, play_status is fixed, and the data object in the reply is mapped to RoomPptInfo.
 */
package cn.velmeria.hospital.school.core.requests.room;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取直播间图片信息列表
 */

public class GetRoomPptInfoRequester extends BaseApiUrlRequester<RoomPptInfo> {

    private int roomId;
    /**
     * Both ids default to 0 until their setters run, and 0 is then sent as is.
     */
    private int userId;

    public GetRoomPptInfoRequester(OnResultCallback<RoomPptInfo> callback) {
        super(callback);
    }

    @Override
    protected RoomPptInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.getJSONObject("data"),RoomPptInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("user_id", userId);
        // play_status is always 1 here; no setter can change it.
        params.put("play_status", 1);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected int getOpType() {
        return 100623;
    }

    @Override
    protected String getTaskId() {
        return "100623";
    }
}
