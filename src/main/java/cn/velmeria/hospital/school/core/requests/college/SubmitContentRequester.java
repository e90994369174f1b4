/*
 * Posts one text message to a course's interaction list for an appointment. The reply carries
 * nothing the caller needs, so onDumpData always returns null and callbacks receive a Void.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交课程互动消息
 */
public class SubmitContentRequester extends BaseClientApiRequester<Void> {
    public int courseId;
    public int appointmentId;
    /**
     * Sent as is; null or empty content is not rejected here.
     */
    public String msgContent;

    public SubmitContentRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("course_id", courseId);
        params.put("appointment_id", appointmentId);
        params.put("msg_content", msgContent);
    }

    @Override
    protected int getOpType() {
        return 100264;
    }
}
