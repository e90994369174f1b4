/*
 * Lists the follow-up plan for one medical record as DCDutyVisitPlantTempItem. It is keyed by
 * medical_id, whereas the project plan list sends item_id and parses a different element class.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者的随访计划
 */
public class GetDCDutyVisitPlantRequester extends BaseApiUrlRequester<List<DCDutyVisitPlantTempItem>> {
    /**
     * Left at 0 if setMedicalId is skipped, and that 0 is still sent.
     */
    private int medicalId;

    public GetDCDutyVisitPlantRequester(OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyVisitPlantTempItem> onDumpData(JSONObject response) throws JSONException {
        // Each entry is built as a DCDutyVisitPlantTempItem.
        return ResultParseUtils.parseList(response, DCDutyVisitPlantTempItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100600;
    }
}
