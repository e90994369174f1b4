/*
 * Builds a filtered, sorted and paged doctor search and parses the reply into a list of
 * DoctorItemInfo through ResultParseUtils.parseList. The parameters fall into two groups. The
 * three string lists, sort and the page values are always sent. The price, reception type,
 * illness, name and hospital sort filters are sent only once set. Setters just store values, and
 * everything is read when the base class calls onPutParams.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按条件筛选医生列表；未设置的可选条件不发送
 */
public class GetDoctorListNewRequester extends BaseClientApiRequester<List<DoctorItemInfo>> {
    private List<String> receptionDt;
    private List<String> department;
    private List<String> hospital;
    private int sort;
    /**
     * Boxed so that null can mean "not set"; the int setters below can set these fields but never
     * clear them back to null.
     */
    private Integer minPrice;
    private Integer maxPrice;
    private Integer receptionType;
    private String illness;
    private String realName;
    private Integer hospitalSort;
    private int pageIndex;
    private int pageSize;

    public GetDoctorListNewRequester(OnResultCallback<List<DoctorItemInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<DoctorItemInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, DoctorItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The list filters are always sent, even when never set; in that case toJSONArray is
        // handed null.
        params.put("reception_dt", JsonHelper.toJSONArray(receptionDt));
        params.put("department", JsonHelper.toJSONArray(department));
        params.put("hospital", JsonHelper.toJSONArray(hospital));
        params.put("sort", sort);
        // Each optional key is omitted when its field is null. For example, after only
        // setMinPrice(100) the map holds min_price 100 and no max_price key, so just a lower bound
        // is sent.
        if (minPrice != null) {
            params.put("min_price", minPrice);
        }
        if (maxPrice != null) {
            params.put("max_price", maxPrice);
        }
        if (receptionType != null) {
            params.put("reception_type", receptionType);
        }
        // illness and realName are plain Strings, so setting them to null removes the key again,
        // unlike the Integer filters.
        if (illness != null) {
            params.put("illness", illness);
        }
        if (realName != null) {
            params.put("real_name", realName);
        }
        if (hospitalSort != null) {
            params.put("hospital_sort", hospitalSort);
        }
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    public void setReceptionDt(List<String> receptionDt) {
        this.receptionDt = receptionDt;
    }

    public void setDepartment(List<String> department) {
        this.department = department;
    }

    public void setHospital(List<String> hospital) {
        this.hospital = hospital;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setReceptionType(int receptionType) {
        this.receptionType = receptionType;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setHospitalSort(int hospitalSort) {
        this.hospitalSort = hospitalSort;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100019;
    }
}
