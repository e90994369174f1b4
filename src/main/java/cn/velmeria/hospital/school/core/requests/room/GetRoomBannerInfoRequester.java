/*
 * Loads banner information for a live room. setRoomId picks the room, which is sent as room_id,
 * and the reply's data object becomes a RoomBannerInfo for the callback.
 */
package cn.velmeria.hospital.school.core.requests.room;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.room.RoomBannerInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取直播间bannner图片请求
 */
public class GetRoomBannerInfoRequester extends BaseClientApiRequester<RoomBannerInfo> {

    /**
     * Defaults to 0 if setRoomId is not called, and that 0 is then sent as room_id.
     */
    private int roomId;

    public GetRoomBannerInfoRequester(OnResultCallback<RoomBannerInfo> callback) {
        super(callback);
    }

    @Override
    protected RoomBannerInfo onDumpData(JSONObject response) throws JSONException {
        // Throws JSONException when data is missing or is not an object, so mapping only runs on
        // an object.
        return JsonHelper.toObject(response.getJSONObject("data"), RoomBannerInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected int getOpType() {
        return 100242;
    }

    @Override
    protected String getTaskId() {
        return "100242";
    }
}
