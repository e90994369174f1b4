/*
 * Fetches the province list as ProvinceInfo objects. The caller sets token, and onPutParams places
 * it in the parameters. The call uses op type 100166, while its task id is the fixed string "133".
 * onDumpData reads the data array of the reply.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市列表
 */
public class ProvinceCityRequester extends BaseClientApiRequester<List<ProvinceInfo>> {

    /**
     * Needs a value before sending, since it is written under "token".
     */
    public String token;

    public ProvinceCityRequester(OnResultCallback<List<ProvinceInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<ProvinceInfo> onDumpData(JSONObject response) throws JSONException {
        // Blank data text, for example "" or spaces, returns an empty list instead of calling
        // getJSONArray; a missing key still throws JSONException.
        if (StringUtils.isTrimEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), ProvinceInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected int getOpType() {
        return 100166;
    }

    @Override
    protected String getTaskId() {
        // A fixed value, not derived from getOpType, so it does not match 100166.
        return "133";
    }
}
