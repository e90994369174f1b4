/*
 * Fetches the follow-up visit plan list for one item and one open id, both set through setters
 * before sending. The data array in the reply is turned into DCDutyVisitPlantItem objects for the
 * callback.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取随访计划
 */
public class PrescriptionVisitPlanGetRequester extends BaseEpwsApiRequester<List<DCDutyVisitPlantItem>> {

    /**
     * Sent as open_id; it stays null unless setOpenId is called first.
     */
    private String openId;
    /**
     * Sent as item_id; it stays null unless setItemId is called first.
     */
    private String itemId;

    public PrescriptionVisitPlanGetRequester(OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DCDutyVisitPlantItem> onDumpData(JSONObject response) throws JSONException {
        // The data value is read as text first, so an empty value is caught before anything tries
        // to parse it as an array.
        String data = response.getString("data");
        if (StringUtils.isEmpty(data)) {
            // An empty data value gives an empty list rather than an error, so callers see no plan
            // and an empty plan the same way.
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), DCDutyVisitPlantItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getOpType() {
        return 301034;
    }

    @Override
    protected String getTaskId() {
        return "301034";
    }
}
