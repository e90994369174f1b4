/*
 * Cancels a course reservation on the API-URL endpoint. The caller sets courseId and appointTime
 * on the public fields before sending. The response body is discarded.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelReservationCourseRequester extends BaseApiUrlRequester<Void> {

    public int courseId;// 课程ID
    /**
     * appointTime is sent exactly as stored, with no format check or conversion.
     */
    public String appointTime;// 预约日期

    public CancelReservationCourseRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Reusing the op type as the task ID gives every instance of this request the same ID.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("course_id", courseId);
        paramsMap.put("appoint_time", appointTime);
    }

    @Override
    protected int getOpType() {
        return 100536;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Nothing is parsed, because the callback type is Void.
        return null;
    }
}
