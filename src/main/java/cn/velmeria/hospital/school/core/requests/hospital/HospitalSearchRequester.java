/*
 * Searches hospitals by name, one page at a time. hospitalName, pageIndex and pageSize are copied
 * into the parameter map. The reply becomes a list of HospitalInfo, the same element type that
 * GetHospitalByCityRequester returns.
 */
package cn.velmeria.hospital.school.core.requests.hospital;

import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按名称搜索医院
 */
public class HospitalSearchRequester extends BaseClientApiRequester<List<HospitalInfo>> {
    /**
     * Sent verbatim with no trimming or empty check; null is sent if the setter was never called.
     */
    private String hospitalName;
    /**
     * Like pageSize, this is passed through unchecked, and 0 goes out when it is unset.
     */
    private int pageIndex;
    private int pageSize;

    public HospitalSearchRequester(OnResultCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    /**
     * The whole response goes to parseList with HospitalInfo as the element class.
     */
    @Override
    protected List<HospitalInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, HospitalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("hospital_name", hospitalName);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100031;
    }
}
