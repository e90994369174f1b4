/*
 * Fetches a page of frequently used doctors for one department and parses the reply with
 * ResultParseUtils.parseList into a list of DoctorItemInfo, the same element type
 * GetDoctorListNewRequester produces. The department id, page index and page size are all ints, so
 * each is always sent and defaults to 0 when not set. Set them before the base class calls
 * onPutParams.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.hospital.school.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取常用医生列表
 */
public class GetDoctorListRegularlyRequester extends BaseClientApiRequester<List<DoctorItemInfo>> {
    private int departmentId;
    private int pageIndex;
    private int pageSize;

    public GetDoctorListRegularlyRequester(OnResultCallback<List<DoctorItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DoctorItemInfo> onDumpData(JSONObject response) throws JSONException {
        // The whole response goes to the parser rather than only its "data" member.
        return ResultParseUtils.parseList(response, DoctorItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("department_id", departmentId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100020;
    }
}
