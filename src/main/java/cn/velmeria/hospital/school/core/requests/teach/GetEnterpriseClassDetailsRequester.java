/*
 * Requests one TeachClassDetail keyed by course_id plus scheduing_id, returning the same shape as
 * the appointment-based lookup; both ids come from setters, and op type and task id are both
 * 100298.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnterpriseClassDetailsRequester extends BaseClientApiRequester<TeachClassDetail> {
    private int courseId;
    private int scheduingId;

    public GetEnterpriseClassDetailsRequester(OnResultCallback<TeachClassDetail> callBack) {
        super(callBack);
    }

    @Override
    protected TeachClassDetail onDumpData(JSONObject jsonObject) throws JSONException {
        // Fails with JSONException unless data holds a JSON object.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"),TeachClassDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both keys are always put; a setter left uncalled sends 0 for its key, and neither value
        // is checked.
        params.put("course_id",courseId);
        params.put("scheduing_id",scheduingId);
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    protected int getOpType() {
        return 100298;
    }

    @Override
    protected String getTaskId() {
        return "100298";
    }

}
