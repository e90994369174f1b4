/*
 * Describes the remote call selfInterrupted, reporting an int interrupt state in a one-key JSON
 * object.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报自身中断状态
 */
public class SelfInterruptedDcpRequester implements BaseRequest {
    private int interruptState;

    public SelfInterruptedDcpRequester(int interruptState) {
        this.interruptState = interruptState;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            // The key has no leading underscore, unlike most requests in this package, so the
            // receiver sees "interruptState" exactly as written.
            params.put("interruptState",interruptState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "selfInterrupted";
    }
}
