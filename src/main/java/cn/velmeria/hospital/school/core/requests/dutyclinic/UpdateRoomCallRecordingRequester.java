/*
 * Builds a call-record request for an order. The four setters store integer fields, and
 * onPutParams copies them into the parameter map under snake_case keys. The response body is
 * discarded.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRoomCallRecordingRequester extends BaseApiUrlRequester<Void> {
    private int orderId;
    private int launchUid;
    private int receiveUid;
    /**
     * Unset fields stay 0, the int default, and are still written into the parameters.
     */
    private int callState;

    public UpdateRoomCallRecordingRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All four values are put on each call, so the map holds whatever the setters last stored.
        params.put("order_id", orderId);
        params.put("launch_uid", launchUid);
        params.put("receive_uid", receiveUid);
        params.put("call_state", callState);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setLaunchUid(int launchUid) {
        this.launchUid = launchUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }
    public void setCallState(int callState) {
        this.callState = callState;
    }

    /**
     * This is the same code that getTaskId returns as a string, so change both together.
     */
    @Override
    protected int getOpType() {
        return 100604;
    }

    @Override
    protected String getTaskId() {
        return "100604";
    }

    /**
     * The response is ignored and null is returned, matching the Void result type.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
