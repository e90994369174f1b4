/*
 * Creates a disease-course record, or updates one, under a medical record. The caller sets the
 * ids, the date, the type, the follow-up id and the note array, and all six are always sent. No
 * data is read back.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或修改一条病程记录
 */
public class UpdateMedicalDataRequester extends BaseApiUrlRequester<Void> {
    private int medicalId;
    /**
     * Sent as record_id next to medical_id; the server decides from it whether a record is added
     * or changed, so this class sends the same keys in both cases.
     */
    private int recordId;
    /**
     * A String date passed through with no format check; null if unset.
     */
    private String recordDt;
    private int recordType;
    /**
     * Defaults to 0 when setFollowupId is not called, and 0 is sent.
     */
    private int followupId;
    /**
     * Put into the map as a JSONArray object rather than text; if setPrognoteList is skipped, null
     * goes under prognote_list.
     */
    private JSONArray prognoteList;

    public UpdateMedicalDataRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("record_id", recordId);
        params.put("record_dt", recordDt);
        params.put("record_type", recordType);
        params.put("followup_id", followupId);
        params.put("prognote_list", prognoteList);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRecordDt(String recordDt) {
        this.recordDt = recordDt;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setFollowupId(int followupId) {
        this.followupId = followupId;
    }

    public void setPrognoteList(JSONArray prognoteList) {
        this.prognoteList = prognoteList;
    }

    @Override
    protected int getOpType() {
        return 100594;
    }
}
