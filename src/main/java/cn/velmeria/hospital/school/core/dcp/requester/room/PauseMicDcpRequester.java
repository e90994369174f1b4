/*
 * Describes the remote call pauseMic, sending the pause flag in a one-key JSON object.
 */
package cn.velmeria.hospital.school.core.dcp.requester.room;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否暂停麦克风
 */
public class PauseMicDcpRequester implements BaseRequest {

    private boolean isPause;

    public PauseMicDcpRequester(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            // The key has no leading underscore, unlike most requests in this package, so the
            // receiver must read "isPause" exactly as written.
            params.put("isPause", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String funcName() {
        return "pauseMic";
    }
}
