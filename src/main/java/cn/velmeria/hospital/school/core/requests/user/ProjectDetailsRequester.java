/*
 * Requests one project's details: the base requester sends itemId as item_id under a fixed
 * operation number, and the response's data object, mapped to ProjectDetailsInfo, becomes the
 * result.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目详情
 */
public class ProjectDetailsRequester extends BaseApiUrlRequester<ProjectDetailsInfo> {
    /**
     * Copied into the parameters by onPutParams and left at 0 if never set.
     */
    public int itemId;

    public ProjectDetailsRequester(OnResultCallback<ProjectDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected ProjectDetailsInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject yields null rather than throwing when "data" is absent or not an object,
        // and that null is handed to JsonHelper.
        return JsonHelper.toObject(response.optJSONObject("data"), ProjectDetailsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected int getOpType() {
        return 100534;
    }
}
