/*
 * Requests the project list filtered by a type and a project id. The two setters fill fields that
 * onPutParams copies into the params, and onDumpData maps the data array to DCProjectInfo items.
 * Unlike the other requesters here, this class overrides cancelRequestsWithLifecycle.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目列表
 */
public class GetDCProjectListRequester extends BaseApiUrlRequester<List<DCProjectInfo>> {

    private int type;
    /**
     * The project id is kept as a String, unlike the int ids of the sibling requesters. It stays
     * null until setProjectId runs, and that null is what onPutParams puts under item_id.
     */
    private String projectId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public GetDCProjectListRequester(OnResultCallback<List<DCProjectInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCProjectInfo> onDumpData(JSONObject root) throws JSONException {
        return JsonHelper.toList(root.optJSONArray("data"), DCProjectInfo.class);
    }

    @Override
    protected boolean cancelRequestsWithLifecycle() {
        // Returns false instead of inheriting the base class's answer, which none of the other
        // requesters in this package override.
        return false;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // type defaults to 0 when setType is never called, and 0 is then sent as the filter.
        params.put("type", type);
        params.put("item_id", projectId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getOpType() {
        return 100577;
    }
}
