/*
 * Fetches the auxiliary examination materials for one medical record. medicalId is the only
 * parameter, and the reply is parsed into a list of AuxiliaryMaterialInfo, an entity from the
 * consult package used here as well.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取病历的辅助检查资料
 */
public class MedicalAuxiliaryInspectRequester extends BaseApiUrlRequester<List<AuxiliaryMaterialInfo>> {
    /**
     * Sent as an int, and as 0 if the setter is never called.
     */
    private int medicalId;

    public MedicalAuxiliaryInspectRequester(OnResultCallback<List<AuxiliaryMaterialInfo>> callback) {
        super(callback);
    }

    /**
     * The whole response goes to parseList, which locates the list inside it.
     */
    @Override
    protected List<AuxiliaryMaterialInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, AuxiliaryMaterialInfo.class);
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
        return 100515;
    }
}
