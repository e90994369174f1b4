/*
 * Sends a schedule request built from a schedule id and a user id but delivers no parsed result.
 * onDumpData returns null, so any payload in the reply is dropped and the callback receives null.
 */
package cn.velmeria.hospital.school.core.requests.room;

import cn.velmeria.hospital.school.core.requests.BaseNdwsRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取日程表
 */
public class GetScheduleListRequester extends BaseNdwsRequester<Void> {

    /**
     * Defaults to 0 unless setSchedulId runs.
     */
    private int scheduleId;
    private int userId;

    public GetScheduleListRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The key is scheduing_id, filled from setSchedulId; date is sent as an empty string on
        // every call.
        params.put("scheduing_id", scheduleId);
        params.put("user_id", userId);
        params.put("date", "");
    }

    public void setSchedulId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected int getOpType() {
        return 2035;
    }

    @Override
    protected String getTaskId() {
        return "2035";
    }
}
