/*
 * Fetches temporary follow-up visit plan records for a prescription. onPutParams sends the stored
 * rp_id, onDumpData maps the "data" array to DCDutyVisitPlantTempItem objects, and the task id is
 * derived from the op type.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据处方信息获取门急诊随访计划临时表请求
 */
public class GetQuickPreVisitPlanRecordRequest extends BaseEpwsApiRequester<List<DCDutyVisitPlantTempItem>> {

    public GetQuickPreVisitPlanRecordRequest(OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> onDumpData(JSONObject response) throws JSONException {
        // There is no empty-string guard here: a "data" value that is not a JSON array makes
        // getJSONArray throw JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyVisitPlantTempItem.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type turned into text, so 301043 becomes "301043", and a change to
        // getOpType carries over automatically.
        return getOpType() + "";
    }

    /**
     * This is read by onPutParams and stays null unless setRpId was called first.
     */
    private String rpId;

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_id", rpId);
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected int getOpType() {
        return 301043;
    }
}
