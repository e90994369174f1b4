/*
 * Fetches the course list for one stage under a fixed op type and parses the reply into a list of
 * ProjectCourseTypeInfo. The stage id is a public field with no setter, so the caller assigns it
 * directly before the params are built.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目阶段的课程列表
 */
public class GetProjectCourseListRequester extends BaseApiUrlRequester<List<ProjectCourseTypeInfo>> {
    /**
     * Read only in onPutParams; when it is left unassigned, stage_id is sent as 0.
     */
    public int stageId;

    public GetProjectCourseListRequester(OnResultCallback<List<ProjectCourseTypeInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<ProjectCourseTypeInfo> onDumpData(JSONObject response) throws JSONException {
        // Parsing of the whole response is delegated to ResultParseUtils.parseList together with
        // the item class.
        return ResultParseUtils.parseList(response, ProjectCourseTypeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("stage_id", stageId);
    }

    @Override
    protected int getOpType() {
        return 100533;
    }
}
