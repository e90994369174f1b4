/*
 * Fetches the grade-price list. The caller assigns token, onPutParams places it in the request
 * parameters, and op type 100007 identifies the call. onDumpData maps the reply's data array to
 * GradePriceInfo objects handed to the callback.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级价格
 */
public class GradePriceRequester extends BaseClientApiRequester<List<GradePriceInfo>> {

    /**
     * Needs a value before the request starts, since onPutParams copies it under "token".
     */
    public String token;

    public GradePriceRequester(OnResultCallback<List<GradePriceInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected int getOpType() {
        return 100007;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected String getTaskId() {
        // Derived from the op type, giving "100007".
        return String.valueOf(getOpType());
    }

    @Override
    protected List<GradePriceInfo> onDumpData(JSONObject response) throws JSONException {
        // When data's text is blank, for example "" or "   ", an empty list is returned rather
        // than calling getJSONArray. A missing data key still throws JSONException.
        if (StringUtils.isTrimEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), GradePriceInfo.class);
    }
}
