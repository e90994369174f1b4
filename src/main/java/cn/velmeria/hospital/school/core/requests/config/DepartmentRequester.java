/*
 * Fetches one department's details by id, sending the caller's token with it, and maps the reply's
 * "data" object onto DepartmentInfo. Both values come from setters and are read only while the
 * params are filled.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科室信息
 */
public class DepartmentRequester extends BaseClientApiRequester<DepartmentInfo> {
    private String token;
    private int departmentId;

    public DepartmentRequester(OnResultCallback<DepartmentInfo> callback) {
        super(callback);
    }

    @Override
    protected DepartmentInfo onDumpData(JSONObject response) throws JSONException {
        // A missing or non-object "data" reaches JsonHelper.toObject as null.
        return JsonHelper.toObject(response.optJSONObject("data"), DepartmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // An unset token goes into the map as a null value and an unset id as 0.
        params.put("token", token);
        params.put("department_id", departmentId);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    protected int getOpType() {
        return 100011;
    }
}
