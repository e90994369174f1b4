/*
 * Lists courses filtered by label and module type, with an order_type value, one page at a time,
 * and parses the full response into CourseListInfo items. All fields are public and read only
 * while the params are filled, so they can be set in any order up to that point.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程列表
 */
public class CourseListRequester extends BaseClientApiRequester<List<CourseListInfo>> {
    public int labelId;
    public int moduleType;
    public int orderType;
    public int pageIndex;
    public int pageSize;

    public CourseListRequester(OnResultCallback<List<CourseListInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<CourseListInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, CourseListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("label_id", labelId);
        params.put("module_type", moduleType);
        params.put("order_type", orderType);
        // Paging here uses a page index rather than the symbol cursor of the appointment
        // requesters; an unset index goes out as 0.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 100260;
    }
}
