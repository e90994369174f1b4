/*
 * Fetches the treatment-advice detail for one medical record as a DCSuggestionDetailInfo. The id
 * goes out as medical_id, and the object is built from the response's "data" member.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取诊疗意见详情
 */
public class GetDCSuggestionDetailRequester extends BaseApiUrlRequester<DCSuggestionDetailInfo> {
    /**
     * Left at 0 if setMedicalId is not called, and 0 is what is sent.
     */
    private int medicalId;

    public GetDCSuggestionDetailRequester(OnResultCallback<DCSuggestionDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected DCSuggestionDetailInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject returns null without throwing when "data" is missing or is not an object,
        // so toObject may get null here.
        return JsonHelper.toObject(response.optJSONObject("data"), DCSuggestionDetailInfo.class);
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
        return 100587;
    }
}
