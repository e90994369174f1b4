/*
 * Checks access to the data center on the API-URL endpoint and sends no parameters. The response's
 * "data" field becomes a list of DataCenterInfo. A blank value turns into an empty list instead of
 * being parsed.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.DataCenterInfo;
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
 * 校验资料中心访问权限<br>
 */
public class DataCenterAuthorityRequester extends BaseApiUrlRequester<List<DataCenterInfo>> {

    public DataCenterAuthorityRequester(OnResultCallback<List<DataCenterInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<DataCenterInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "data" is absent, so only a present but blank value
        // reaches the empty-list branch.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            // A zero-capacity list lets the callback get an empty result rather than null.
            return new ArrayList<>(0);
        }
        // getJSONArray throws JSONException if "data" is non-blank but not an array.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), DataCenterInfo.class);
    }

    @Override
    protected int getOpType() {
        return 100529;
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
    }
}
