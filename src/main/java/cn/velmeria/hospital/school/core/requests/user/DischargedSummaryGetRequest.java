/*
 * Fetches the summaries for a medical id under a fixed op type and parses the reply into a list of
 * DischargedSummaryInfo. The caller sets the id, onPutParams sends it under medical_id, and
 * onDumpData delegates parsing to ResultParseUtils.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者的出院小结
 */
public class DischargedSummaryGetRequest extends BaseApiUrlRequester<List<DischargedSummaryInfo>> {
    /**
     * Held as a String, so an unset id goes out as a null value under medical_id.
     */
    private String medicalId;

    public DischargedSummaryGetRequest(OnResultCallback<List<DischargedSummaryInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DischargedSummaryInfo> onDumpData(JSONObject response) throws JSONException {
        // The entire response is handed over, so ResultParseUtils.parseList alone decides where
        // the array sits and how items are mapped.
        return ResultParseUtils.parseList(response, DischargedSummaryInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100522;
    }
}
