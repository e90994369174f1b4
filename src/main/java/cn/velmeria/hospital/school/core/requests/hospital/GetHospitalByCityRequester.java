/*
 * Lists the hospitals of a province and city one page at a time. The four setters feed
 * onPutParams, which sends province, city, page_index and page_size. ResultParseUtils.parseList
 * turns the reply into HospitalInfo items. No page state is kept, so to load the next page the
 * caller sets a new page index and issues the request again.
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
 * 按省市获取医院列表
 */
public class GetHospitalByCityRequester extends BaseClientApiRequester<List<HospitalInfo>> {
    private String province;
    private String city;
    /**
     * Both paging values are sent as given with no range check, and each is 0 if left unset.
     */
    private int pageIndex;
    private int pageSize;

    public GetHospitalByCityRequester(OnResultCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    /**
     * The full response is handed to parseList, which finds the list inside it.
     */
    @Override
    protected List<HospitalInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, HospitalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("province", province);
        params.put("city", city);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100030;
    }
}
