/*
 * Fetches the follow-up templates of one project. setProjectId stores the id, onPutParams puts it
 * under item_id, and onDumpData maps the response's data array to a list of
 * DCFollowUpTemplateInfo. Call setProjectId before the params are built, since an unset id goes
 * out as 0.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDCProjectFollowupRequester extends BaseApiUrlRequester<List<DCFollowUpTemplateInfo>> {

    private int projectId;

    public GetDCProjectFollowupRequester(OnResultCallback<List<DCFollowUpTemplateInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCFollowUpTemplateInfo> onDumpData(JSONObject root) throws JSONException {
        // optJSONArray gives null rather than throwing when data is absent or is not an array.
        return JsonHelper.toList(root.optJSONArray("data"), DCFollowUpTemplateInfo.class);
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
        return 100632;
    }

    @Override
    protected String getTaskId() {
        // This is the same text as the op type, here "100632".
        return "" + getOpType();
    }
}
