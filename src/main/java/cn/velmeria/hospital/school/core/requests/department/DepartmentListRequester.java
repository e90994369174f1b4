/*
 * Requests every department with no parameters and parses the reply into a list of
 * DepartmentListInfo via ResultParseUtils.parseList, which receives the whole response object. It
 * differs from DepartmentListNewRequester only in the element type and the operation code.
 */
package cn.velmeria.hospital.school.core.requests.department;

import cn.velmeria.hospital.school.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部科室（按大科室分组）
 */
public class DepartmentListRequester extends BaseClientApiRequester<List<DepartmentListInfo>> {
    public DepartmentListRequester(OnResultCallback<List<DepartmentListInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DepartmentListInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, DepartmentListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100026;
    }
}
