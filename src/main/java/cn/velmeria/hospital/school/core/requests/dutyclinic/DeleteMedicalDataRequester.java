/*
 * Deletes one record by sending a medical id and a record id together. No data is read back:
 * success carries only a null Void.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除一条病程记录
 */
public class DeleteMedicalDataRequester extends BaseApiUrlRequester<Void> {
    /**
     * Both ids are always put into the map, so an id whose setter was skipped goes out as 0.
     */
    private int medicalId;
    private int recordId;

    public DeleteMedicalDataRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The response body is not looked at; Void allows only null as a result.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @Override
    protected int getOpType() {
        return 100595;
    }
}
