/*
 * Fetches one hospital together with one of its departments. hospitalId and hosdepId go into the
 * parameter map as ints. JsonHelper.toObject maps the reply's "data" object onto
 * HospitalAndDepartmentInfo. Both ids are sent as 0 if their setters are not called.
 */
package cn.velmeria.hospital.school.core.requests.hospital;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院及其科室信息
 */
public class GetHospitalAndDepartmentInfoRequester extends BaseClientApiRequester<HospitalAndDepartmentInfo> {
    private int hospitalId;
    private int hosdepId;

    public GetHospitalAndDepartmentInfoRequester(OnResultCallback<HospitalAndDepartmentInfo> callback) {
        super(callback);
    }

    /**
     * optJSONObject returns null instead of throwing when "data" is missing or is not a JSON
     * object. A malformed reply therefore reaches JsonHelper.toObject as null, and no
     * JSONException is raised here.
     */
    @Override
    protected HospitalAndDepartmentInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), HospitalAndDepartmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("hospital_id", hospitalId);
        params.put("hosdep_id", hosdepId);
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHosdepId(int hosdepId) {
        this.hosdepId = hosdepId;
    }

    @Override
    protected int getOpType() {
        return 100029;
    }
}
