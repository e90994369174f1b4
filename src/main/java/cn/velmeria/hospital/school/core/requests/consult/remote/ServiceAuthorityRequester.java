/*
 * Requests the service authority entries for one doctor under operation code 100104, sending the
 * doctor id and turning the reply's "data" array into a list of ServiceAuthorityInfo.
 */
package cn.velmeria.hospital.school.core.requests.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAuthorityRequester extends BaseClientApiRequester<List<ServiceAuthorityInfo>> {
    public ServiceAuthorityRequester(OnResultCallback<List<ServiceAuthorityInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected List<ServiceAuthorityInfo> onDumpData(JSONObject result) throws JSONException {
        // getString throws JSONException if "data" is absent; a blank string such as "" or "  "
        // yields an empty list, while "[]" is not blank and goes on to parsing.
        if (StringUtils.isTrimEmpty(result.getString("data"))) {
            return new ArrayList<>(0);
        }
        // Throws JSONException if "data" holds a non-blank value that is not an array.
        JSONArray array = result.getJSONArray("data");
        return JsonHelper.toList(array, ServiceAuthorityInfo.class);

    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 100104;
    }

    /**
     * Defaults to 0 until setDoctorId is called.
     */
    private int doctorId;
}
