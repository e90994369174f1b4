/*
 * Searches departments by name one page at a time and parses the reply into a list of
 * DepartmentInfo through ResultParseUtils.parseList. The name, page index and page size are stored
 * by the setters and read together in onPutParams. A name that is never set is sent as null, and
 * the page values default to 0.
 */
package cn.velmeria.hospital.school.core.requests.department;

import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按名称搜索科室
 */
public class DepartmentSearchRequest extends BaseClientApiRequester<List<DepartmentInfo>> {
    private String departmentName;
    private int pageIndex;
    private int pageSize;

    public DepartmentSearchRequest(OnResultCallback<List<DepartmentInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DepartmentInfo> onDumpData(JSONObject response) throws JSONException {
        // The full response is passed to the parser, not only its "data" member, as with the other
        // list requesters.
        return ResultParseUtils.parseList(response, DepartmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("department_name", departmentName);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100027;
    }
}
