/*
 * Lists the follow-up plan items of a project as DCDutyVisitPlantItem. The project id is set first
 * and sent, and the reply is parsed as a list.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目的随访计划模板
 */
public class GetDCDutyVisitPlantListRequester extends BaseApiUrlRequester<List<DCDutyVisitPlantItem>> {
    /**
     * Goes out under the key item_id, not under a project key, so renaming the field must leave
     * that key in place.
     */
    private int projectId;

    public GetDCDutyVisitPlantListRequester(OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyVisitPlantItem> onDumpData(JSONObject response) throws JSONException {
        // Each item in the list is built as a DCDutyVisitPlantItem.
        return ResultParseUtils.parseList(response, DCDutyVisitPlantItem.class);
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
        return 100599;
    }
}
