/*
 * Builds the request that updates a patient's follow-up plan. The setters store the medical id,
 * the template id, the ids to delete and the template list. onPutParams copies them into the
 * parameter map under snake_case keys, and onDumpData discards the reply. The fields are read only
 * when onPutParams runs, so a setter called after that does not change the map.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新患者的随访计划
 */
public class UpdateVisitPlantsRequester extends BaseApiUrlRequester<Void> {
    private int medicalId;
    private int tempId;
    /**
     * Passed through as one String, exactly as given, with no splitting or joining here.
     */
    private String delListIds;
    /**
     * The JSONArray object itself goes into the map, not a text form of it; it is null if the
     * setter was never called.
     */
    private JSONArray followupTempList;

    public UpdateVisitPlantsRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * The reply body is ignored and null is returned, the only value a Void result can have.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("temp_id", tempId);
        params.put("del_list_ids", delListIds);
        params.put("followup_temp_list", followupTempList);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setDelListIds(String delListIds) {
        this.delListIds = delListIds;
    }

    public void setFollowupTempList(JSONArray followupTempList) {
        this.followupTempList = followupTempList;
    }

    @Override
    protected int getOpType() {
        return 100601;
    }
}
