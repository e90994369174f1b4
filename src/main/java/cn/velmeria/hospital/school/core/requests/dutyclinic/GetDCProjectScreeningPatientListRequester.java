/*
 * Pages through the patients screened for a project. The caller sets the type, page index, page
 * size and project id, onPutParams writes all four into the params, and onDumpData maps the data
 * array to DCDutyScreeningPatientItemInfo rows. The fields keep their last values, so call
 * setPageIndex again before each request for a new page.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目筛选患者列表获取
 */
public class GetDCProjectScreeningPatientListRequester extends BaseApiUrlRequester<List<DCDutyScreeningPatientItemInfo>> {

    /**
     * All four fields are ints that start at 0 until their setters run.
     */
    private int type;
    private int pageIndex;
    private int pageSize;
    private int projectId;

    public GetDCProjectScreeningPatientListRequester(OnResultCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyScreeningPatientItemInfo> onDumpData(JSONObject root) throws JSONException {
        // optJSONArray yields null for a missing or non-array data value, so this lookup never
        // throws a JSONException.
        return JsonHelper.toList(root.optJSONArray("data"), DCDutyScreeningPatientItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The project id travels as item_id, the same key the other project requesters use.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("item_id", projectId);
        params.put("type", type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @Override
    protected int getOpType() {
        return 100628;
    }

    @Override
    protected String getTaskId() {
        // Yields "100628", the op type as text.
        return "" + getOpType();
    }
}
