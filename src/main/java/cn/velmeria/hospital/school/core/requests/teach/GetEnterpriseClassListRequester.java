/*
 * Fetches one page of TeachClassItem entries: the two setters hold pageIndex and pageSize,
 * onPutParams sends them as page_index and page_size, and onDumpData turns the data array into
 * items, with 100297 as both op type and task id.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnterpriseClassListRequester extends BaseClientApiRequester<List<TeachClassItem>> {
    private int pageIndex;
    private int pageSize;

    public GetEnterpriseClassListRequester(OnResultCallback<List<TeachClassItem>> callBack){
        super(callBack);
    }

    @Override
    protected List<TeachClassItem> onDumpData(JSONObject jsonObject) throws JSONException {
        // Reads data as a string first so a blank value such as "data": "" gives a fresh empty
        // list rather than reaching getJSONArray, which throws JSONException on a non-array; an
        // absent data key still throws from getString.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))){
            return new ArrayList<>(0);
        }else {
            return JsonHelper.toList(jsonObject.getJSONArray("data"),TeachClassItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Values are sent unchecked; fields never set go out as 0.
        params.put("page_index",pageIndex);
        params.put("page_size",pageSize);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getOpType() {
        return 100297;
    }

    @Override
    protected String getTaskId() {
        return "100297";
    }
}
