/*
 * Requests the list of science-outreach projects from the API-URL endpoint and sends no
 * parameters. The response's "data" field is parsed into ProjectListInfo objects. A blank value
 * yields an empty list instead.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 科普项目列表<br>
 */
public class GetProjectListRequester extends BaseApiUrlRequester<List<ProjectListInfo>> {

    public GetProjectListRequester(OnResultCallback<List<ProjectListInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<ProjectListInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // A missing "data" key makes getString throw JSONException, so only a present but blank or
        // whitespace-only value gives the empty list.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            // Returning an empty list rather than null lets the callback iterate without a null
            // check.
            return new ArrayList<>(0);
        }
        // A non-blank "data" that is not a JSON array makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), ProjectListInfo.class);
    }

    @Override
    protected int getOpType() {
        return 100532;
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
    }
}
