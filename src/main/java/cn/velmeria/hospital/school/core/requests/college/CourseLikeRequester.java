/*
 * Likes a course by its id and maps the reply's "data" object onto LikeInfo.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.college.LikeInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程点赞
 */
public class CourseLikeRequester extends BaseClientApiRequester<LikeInfo> {
    /**
     * Public with no setter: callers assign it directly before the request is sent, and an
     * unassigned id goes out as 0.
     */
    public int courseId;

    public CourseLikeRequester(OnResultCallback<LikeInfo> callback) {
        super(callback);
    }

    @Override
    protected LikeInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject yields null for a missing or non-object "data".
        return JsonHelper.toObject(response.optJSONObject("data"), LikeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("course_id", courseId);
    }

    @Override
    protected int getOpType() {
        return 100259;
    }
}
