/*
 * Lists the disease-course entries of one medical record as DCDutyPatientDiseaseItemInfo. The
 * medical id is set, sent as medical_id, and the reply is parsed as a list.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者的病程列表
 */
public class GetDCPatientDiseaseCourseListRequester extends BaseApiUrlRequester<List<DCDutyPatientDiseaseItemInfo>> {
    /**
     * Stays at 0 when setMedicalId is not called, and 0 is then sent.
     */
    private int medicalId;

    public GetDCPatientDiseaseCourseListRequester(OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyPatientDiseaseItemInfo> onDumpData(JSONObject response) throws JSONException {
        // Each course entry is built as a DCDutyPatientDiseaseItemInfo.
        return ResultParseUtils.parseList(response, DCDutyPatientDiseaseItemInfo.class);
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
        return 100596;
    }
}
