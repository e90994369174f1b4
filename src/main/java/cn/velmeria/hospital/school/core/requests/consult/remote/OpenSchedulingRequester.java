/*
 * Builds the request that opens one scheduling entry by id, under operation code 100139, and reads
 * nothing back from the reply.
 */
package cn.velmeria.hospital.school.core.requests.consult.remote;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放排班
 */
public class OpenSchedulingRequester extends BaseClientApiRequester<Void> {

    public OpenSchedulingRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, here "100139".
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The key is spelled "scheduing_id", the same as in the delete request.
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected int getOpType() {
        return 100139;
    }

    @Override
    protected Void onDumpData(JSONObject result) throws JSONException {
        // The result type is Void, so null is returned and the response body is not read.
        return null;
    }

    /**
     * A public int that defaults to 0, so 0 is sent unless the caller assigns the id first.
     */
    public int scheduingId;
}
