/*
 * Builds a project-details request. The caller stores a project id, onPutParams copies it into the
 * parameter map under item_id, and onDumpData turns the response's data object into the
 * DCProjectDetailsInfo type that the constructor's callback expects.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目详情请求
 */
public class GetDCProjectDetailsRequester extends BaseApiUrlRequester<DCProjectDetailsInfo> {

    /**
     * This field is public and can also be set with setProjectId, so whichever write runs last
     * before the params are built is the one used. If it is never set, 0 goes out.
     */
    public int projectId;

    public GetDCProjectDetailsRequester(OnResultCallback<DCProjectDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected DCProjectDetailsInfo onDumpData(JSONObject root) throws JSONException {
        // optJSONObject yields null when data is missing or is not an object, and that null is
        // passed straight on to JsonHelper.toObject.
        return JsonHelper.toObject(root.optJSONObject("data"), DCProjectDetailsInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is derived from the op type, so 100627 becomes the string "100627" and the
        // two cannot drift apart.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", projectId);
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @Override
    protected int getOpType() {
        return 100627;
    }
}
