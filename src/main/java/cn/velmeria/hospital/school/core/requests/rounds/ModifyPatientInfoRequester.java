/*
 * Modifies a rounds patient's details. It extends RoundsPatientRequester, adds medical_id to
 * whatever parameters that superclass writes, and ignores the reply.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改查房患者的信息
 */
public class ModifyPatientInfoRequester extends RoundsPatientRequester<Void> {
    private int medicalId;

    public ModifyPatientInfoRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Returns null and ignores the reply body.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Runs first so that the superclass's parameters stay in the map; without it, only
        // medical_id would be sent.
        super.onPutParams(params);
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100505;
    }
}
