/*
 * Fetches the details of one course by id, reusing CourseListInfo, the type of the list items, for
 * the single result taken from the reply's "data" object.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程详情
 */
public class GetCourseInfoRequester extends BaseClientApiRequester<CourseListInfo> {
    /**
     * Assigned directly by callers and read only in onPutParams, so an unassigned id goes out as
     * 0.
     */
    public int courseId;

    public GetCourseInfoRequester(OnResultCallback<CourseListInfo> callback) {
        super(callback);
    }

    @Override
    protected CourseListInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), CourseListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("course_id", courseId);
    }

    @Override
    protected int getOpType() {
        return 100261;
    }
}
