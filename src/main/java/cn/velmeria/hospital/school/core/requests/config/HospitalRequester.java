/*
 * Fetches one hospital's details by id together with the caller's token, and maps the reply's
 * "data" object onto HospitalInfo.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院信息
 */
public class HospitalRequester extends BaseClientApiRequester<HospitalInfo> {
    private String token;
    private int hospitalId;

    public HospitalRequester(OnResultCallback<HospitalInfo> callback) {
        super(callback);
    }

    @Override
    protected HospitalInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject returns null when "data" is absent or is not an object, and that null is
        // passed on unchanged.
        return JsonHelper.toObject(response.optJSONObject("data"), HospitalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
        // hospital_id goes out as 0 if setHospitalId was never called; nothing here checks the id.
        params.put("hospital_id", hospitalId);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    protected int getOpType() {
        return 100010;
    }
}
