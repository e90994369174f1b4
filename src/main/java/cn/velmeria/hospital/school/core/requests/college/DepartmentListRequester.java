/*
 * Fetches functional departments: sends ownType as own_type and maps the response's data array to
 * DepartmentInfo objects, with the task id reusing the operation code.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取职能部门
 */
public class DepartmentListRequester extends BaseClientApiRequester<List<DepartmentInfo>> {
    /**
     * Sent as own_type; it stays 0 unless set before parameters are gathered.
     */
    public int ownType;

    public DepartmentListRequester(OnResultCallback<List<DepartmentInfo>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected List<DepartmentInfo> onDumpData(JSONObject responseJson) throws JSONException {
        String jsonArray = responseJson.getString("data");
        // A blank data value, such as "data":"", returns an empty list rather than reaching
        // getJSONArray, which would reject a plain string; a missing data key makes getString
        // throw.
        if (StringUtils.isTrimEmpty(jsonArray)) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(responseJson.getJSONArray("data"), DepartmentInfo.class);
        }
    }

    @Override
    protected int getOpType() {
        return 100212;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("own_type", ownType);
    }
}
