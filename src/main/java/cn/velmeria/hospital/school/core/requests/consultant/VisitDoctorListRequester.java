/*
 * Fetches one page of doctors and maps the reply's "data" object into a VisitDoctorList. Page
 * index and size are the only parameters, sent under page_index and page_size. Both default to 0
 * when their setters are not called, and both are read only when the base class calls onPutParams.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取到院医生列表
 */
public class VisitDoctorListRequester extends BaseClientApiRequester<VisitDoctorList> {
    private int pageIndex;
    private int pageSize;

    public VisitDoctorListRequester(OnResultCallback<VisitDoctorList> callback) {
        super(callback);
    }

    @Override
    protected VisitDoctorList onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), VisitDoctorList.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100145;
    }
}
