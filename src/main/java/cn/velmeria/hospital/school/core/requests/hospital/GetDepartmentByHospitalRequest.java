/*
 * Requests the departments of a hospital. hospitalId and departmentId are put into the parameter
 * map, and ResultParseUtils.parseList turns the reply into a list of DepartmentItem. An unset
 * hospitalId is sent as 0 and an unset departmentId as null.
 */
package cn.velmeria.hospital.school.core.requests.hospital;

import cn.velmeria.hospital.school.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院的科室列表
 */
public class GetDepartmentByHospitalRequest extends BaseClientApiRequester<List<DepartmentItem>> {
    private int hospitalId;
    /**
     * Held as a String, unlike the int hospitalId, and sent unchanged.
     */
    private String departmentId;

    public GetDepartmentByHospitalRequest(OnResultCallback<List<DepartmentItem>> callback) {
        super(callback);
    }

    /**
     * The whole response object, not its "data" member, goes to parseList; parseList decides where
     * in that object the list is read from.
     */
    @Override
    protected List<DepartmentItem> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, DepartmentItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("hospital_id", hospitalId);
        params.put("department_id", departmentId);
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    protected int getOpType() {
        return 100028;
    }
}
