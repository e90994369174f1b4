/*
 * Requests the department list with no parameters and turns the reply into a list of
 * DepartmentItemInfo through ResultParseUtils.parseList. Unlike the single-object requesters, it
 * hands the whole response to the parser rather than only its "data" member.
 */
package cn.velmeria.hospital.school.core.requests.department;

import cn.velmeria.hospital.school.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科室列表
 */
public class DepartmentListNewRequester extends BaseClientApiRequester<List<DepartmentItemInfo>> {
    public DepartmentListNewRequester(OnResultCallback<List<DepartmentItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DepartmentItemInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, DepartmentItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100025;
    }
}
