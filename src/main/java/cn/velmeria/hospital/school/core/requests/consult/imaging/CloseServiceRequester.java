/*
 * Sends a request with op type 100140 that carries one scheduling id and ignores the response
 * body, so its Void result is always null.
 */
package cn.velmeria.hospital.school.core.requests.consult.imaging;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭服务
 */
public class CloseServiceRequester extends BaseClientApiRequester<Void> {

    /**
     * Read by onPutParams under the key scheduing_id, so it must hold its value by the time
     * parameters are collected; if never assigned it sends 0.
     */
    public int scheduingId;

    public CloseServiceRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type written in decimal, here "100140".
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected int getOpType() {
        return 100140;
    }

    @Override
    protected Void onDumpData(JSONObject rspData) throws JSONException {
        return null;
    }
}
