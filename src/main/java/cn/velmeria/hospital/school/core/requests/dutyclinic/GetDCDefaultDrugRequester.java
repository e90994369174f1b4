/*
 * Fetches the default drug list for duty practice. No parameters are sent, and the data array in
 * the response becomes a list of DCDrugInfo.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班行医默认药物列表
 */
public class GetDCDefaultDrugRequester extends BaseApiUrlRequester<List<DCDrugInfo>> {
    public GetDCDefaultDrugRequester(OnResultCallback<List<DCDrugInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<DCDrugInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONArray gives null when data is missing or not an array, and that null is passed to
        // JsonHelper.toList.
        return JsonHelper.toList(jsonObject.optJSONArray("data"),DCDrugInfo.class);
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected int getOpType() {
        return 100590;
    }

    /**
     * Left empty because this request takes no input; adding a parameter means adding a field and
     * a put here.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
