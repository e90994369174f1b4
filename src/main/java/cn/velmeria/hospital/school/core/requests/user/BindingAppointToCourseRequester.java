/*
 * Links an appointment to a course on the API-URL endpoint. The caller must set appointmentId and
 * courseAppid before the request builds its parameters. The response body is ignored.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingAppointToCourseRequester extends BaseApiUrlRequester<Void> {

    /**
     * Both public int fields default to 0 if the caller never sets them, and 0 is then sent.
     */
    public int appointmentId;// 预约ID
    public int courseAppid;// 课程ID

    public BindingAppointToCourseRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // The task ID is the op type as text, so two of these requests share one task ID.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("appointment_id", appointmentId);
        paramsMap.put("course_appid", courseAppid);
    }

    @Override
    protected int getOpType() {
        return 100540;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Void result: success carries no data, so null is returned.
        return null;
    }
}
