/*
 * Activates a training course by code. The activation code is the only parameter, and the result
 * is the student_id read from the response's data object.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseActiveRequester extends BaseTrainRequester<String> {

    private String activateCode;

    public TrainCourseActiveRequester(OnResultCallback<String> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString returns an empty string when data lacks student_id, so a missing id shows up
        // as an empty result rather than as JSONException.
        return response.optJSONObject("data").optString("student_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("activate_code", activateCode);
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    @Override
    protected int getOpType() {
        return 302014;
    }
}
