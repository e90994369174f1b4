/*
 * Lists guide documents filtered by department, disease name, year and own_type, page by page, and
 * parses the whole response into GuideDataInfo items.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.hospital.school.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指南资料列表
 */
public class GetGuideDataRequester extends BaseClientApiRequester<List<GuideDataInfo>> {
    public int departmentId;
    public String diseaseName;
    /**
     * year is a String, so it goes out as text and is null when never assigned.
     */
    public String year;
    public int ownType;
    public int pageIndex;
    public int pageSize;

    public GetGuideDataRequester(OnResultCallback<List<GuideDataInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<GuideDataInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, GuideDataInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("department_id", departmentId);
        // String filters go into the params even when null; nothing here drops them.
        params.put("disease_name", diseaseName);
        params.put("year", year);
        params.put("own_type", ownType);
        params.put("page_index", pageIndex);
        // An unassigned pageSize goes out as 0, and this class leaves what a page size of 0 means
        // to the receiving side.
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 100262;
    }
}
