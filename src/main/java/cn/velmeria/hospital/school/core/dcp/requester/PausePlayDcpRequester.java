/*
 * Builds the pausePlay call from one flag: true asks to pause, false asks to resume.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PausePlayDcpRequester implements BaseRequest {

    private boolean isPause;

    public PausePlayDcpRequester(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // This key has no leading underscore, unlike the keys of the other requests, so the
            // JSON is {"isPause":true} or {"isPause":false}.
            object.put("isPause", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "pausePlay";
    }


}
