/*
 * Fetches the medical records linked to one medical id and maps the data array to
 * RoundsAssociatedMedicalInfo items. Like the configuration requester, it derives its task id from
 * the op type and turns blank data into an empty list.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAssociatedMedicalInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:关联病历
 */
public class GetRoundsAssociatedMedicalRequester extends BaseApiUrlRequester<List<RoundsAssociatedMedicalInfo>> {
    /**
     * This field is public, so it can be assigned directly as well as through setMedicalId. Either
     * way, onPutParams reads it when building the request, and it defaults to 0.
     */
    public int medicalId;

    public GetRoundsAssociatedMedicalRequester(OnResultCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // With op type 100531, this yields the task id "100531".
        return "" + getOpType();
    }

    @Override
    protected List<RoundsAssociatedMedicalInfo> onDumpData(JSONObject response) throws JSONException {
        // Blank data, even all spaces, returns an empty list. Any other data must be a JSON array,
        // or getJSONArray throws JSONException.
        if (StringUtils.isTrimEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), RoundsAssociatedMedicalInfo.class);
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
        return 100531;
    }
}
