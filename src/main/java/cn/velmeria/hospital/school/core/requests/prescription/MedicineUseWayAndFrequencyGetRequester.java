/*
 * Asks the server for a medicine's use way and frequency for one item. setItemId supplies the only
 * request parameter, onPutParams sends it as item_id, and onDumpData maps the response's data
 * object onto a UseWayAndFrequency. Call setItemId before the parameters are built, or null goes
 * under item_id.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用法及频率
 */
public class MedicineUseWayAndFrequencyGetRequester extends BaseEpwsApiRequester<UseWayAndFrequency> {

    private String itemId;

    public MedicineUseWayAndFrequencyGetRequester(OnResultCallback<UseWayAndFrequency> callback) {
        super(callback);
    }

    @Override
    protected UseWayAndFrequency onDumpData(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object, so no
        // partial result is built.
        return JsonHelper.toObject(object.getJSONObject("data"), UseWayAndFrequency.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301049;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301049);
    }
}
