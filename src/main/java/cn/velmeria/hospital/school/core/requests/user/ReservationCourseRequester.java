/*
 * Books a specialty video course at a given time. Callers set courseId and appointTime, which
 * onPutParams sends as course_id and appoint_time under operation type 100535. The request goes to
 * the URL from AppConfig.getApiUrl(), and the Void result is always null.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专科影视课程预约
 */

public class ReservationCourseRequester extends BaseApiUrlRequester<Void> {

    public int courseId;
    /**
     * Sent as given with no format check, and sent as null if never set.
     */
    public String appointTime;

    public ReservationCourseRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Yields "100535".
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("course_id", courseId);
        params.put("appoint_time", appointTime);
    }

    @Override
    protected int getOpType() {
        return 100535;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
