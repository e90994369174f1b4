/*
 * Fetches classification config entries, sending no extra parameters, and maps the response's data
 * array to ClassConfigInfo objects; the task id is the operation code as text.
 */
package cn.velmeria.hospital.school.core.requests.college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyConfigRequester extends BaseClientApiRequester<List<ClassConfigInfo>> {
    public GetClassifyConfigRequester(OnResultCallback<List<ClassConfigInfo>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected String getTaskId() {
        // Deriving the id from getOpType keeps the two in step, so operation 100258 runs as task
        // "100258".
        return String.valueOf(getOpType());
    }

    @Override
    protected List<ClassConfigInfo> onDumpData(JSONObject responseJson) throws JSONException {
        String jsonArray = responseJson.getString("data");
        // Blank or whitespace-only data yields an empty, zero-capacity list instead of a parse
        // failure.
        if (StringUtils.isTrimEmpty(jsonArray)) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(responseJson.getJSONArray("data"), ClassConfigInfo.class);
        }
    }

    @Override
    protected int getOpType() {
        return 100258;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
    }
}
