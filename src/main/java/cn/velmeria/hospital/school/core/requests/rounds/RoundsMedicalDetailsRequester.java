/*
 * Fetches the medical record details of a rounds patient by an int medical id. The reply's "data"
 * object is mapped onto RoundsMedicalDetailsInfo, the same type CheckRoundsMedicalRequester
 * returns when searching by name and hospital.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房患者的病历详情
 */
public class RoundsMedicalDetailsRequester extends BaseApiUrlRequester<RoundsMedicalDetailsInfo> {
    /**
     * Sent as an int, and as 0 if the setter is never called.
     */
    private int medicalId;

    public RoundsMedicalDetailsRequester(OnResultCallback<RoundsMedicalDetailsInfo> callback) {
        super(callback);
    }

    /**
     * optJSONObject passes null on when "data" is missing or not an object.
     */
    @Override
    protected RoundsMedicalDetailsInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), RoundsMedicalDetailsInfo.class);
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
        return 100507;
    }
}
