/*
 * Fetches the default inspection item list for duty practice. It sends no parameters and turns the
 * response's data array into a list of DCInspectInfo.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班行医默认检查项列表
 */
public class GetDCDefaultInspectRequester extends BaseApiUrlRequester<List<DCInspectInfo>> {

    public GetDCDefaultInspectRequester(OnResultCallback<List<DCInspectInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<DCInspectInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // A missing or non-array data makes optJSONArray return null, which is passed on to
        // JsonHelper.toList.
        return JsonHelper.toList(jsonObject.optJSONArray("data"),DCInspectInfo.class);
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected int getOpType() {
        // getTaskId turns this into "100589", so this request and the drug list request, "100590",
        // get different task ids.
        return 100589;
    }

    /**
     * Empty because the request carries no input of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
