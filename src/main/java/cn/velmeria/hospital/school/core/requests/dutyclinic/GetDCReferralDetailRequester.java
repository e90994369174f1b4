/*
 * Requests the referral detail for one medical id. The id goes into the params as medical_id, and
 * the response's data object is mapped to DCReferralDetailInfo.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDCReferralDetailRequester extends BaseApiUrlRequester<DCReferralDetailInfo> {

    /**
     * This field is public as well as settable through setMedicalId, and it sends 0 if never set.
     */
    public int medicalId;

    public GetDCReferralDetailRequester(OnResultCallback<DCReferralDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected DCReferralDetailInfo onDumpData(JSONObject root) throws JSONException {
        // This is null when data is absent or is not an object, and that null is passed on to
        // JsonHelper.toObject.
        JSONObject jsonObject=root.optJSONObject("data");
        return JsonHelper.toObject(jsonObject, DCReferralDetailInfo.class);
    }

    @Override
    protected String getTaskId() {
        // Concatenating "" with the int gives its decimal text, here "100584".
        return ""+getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id",medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100584;
    }
}
