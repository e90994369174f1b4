/*
 * Loads one page of a project's patients, filtered by a type, as a list of DCDutyPatientItemInfo.
 * The caller sets the project id, the type, the page index and the page size, and all four are
 * sent unchanged. SearchDCProjectPatientListRequester returns the same element class, so both
 * results can feed the same list.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目的患者列表
 */
public class GetDCProjectPatientListRequester extends BaseApiUrlRequester<List<DCDutyPatientItemInfo>> {
    /**
     * Sent under item_id, so the wire key differs from the field name.
     */
    private int projectId;
    private int type;
    /**
     * The page values are not range-checked; a skipped setter leaves 0, and 0 is sent.
     */
    private int pageIndex;
    private int pageSize;

    public GetDCProjectPatientListRequester(OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyPatientItemInfo> onDumpData(JSONObject response) throws JSONException {
        // Each patient is built as a DCDutyPatientItemInfo.
        return ResultParseUtils.parseList(response, DCDutyPatientItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", projectId);
        params.put("type", type);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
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

    @Override
    protected int getOpType() {
        return 100583;
    }
}
