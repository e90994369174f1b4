/*
 * Fetches the available years, sending no extra parameters, and maps the response's data array to
 * YearInfo objects, returning an empty list when data is blank.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.college.YearInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYearRequester extends BaseClientApiRequester<List<YearInfo>> {
    public GetYearRequester(OnResultCallback<List<YearInfo>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected List<YearInfo> onDumpData(JSONObject responseJson) throws JSONException {
        // Reading data as a string first lets an empty-string value be caught before getJSONArray,
        // which would throw on it.
        String jsonArray = responseJson.getString("data");
        if (StringUtils.isTrimEmpty(jsonArray)) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(responseJson.getJSONArray("data"), YearInfo.class);
        }
    }

    @Override
    protected int getOpType() {
        // Also serves as the task id through getTaskId, so changing it changes both.
        return 100265;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }
}
