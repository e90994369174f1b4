/*
 * Searches the medicine catalogue by drug text for a given open id and item id. The setters store
 * the three query values, onPutParams copies them into the request map, and onDumpData maps the
 * "data" array to PreMedicineItem objects. Values must be set before onPutParams runs; any left
 * unset are sent as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品目录数据获取接口
 */

public class MedicineListGetRequester extends BaseEpwsApiRequester<List<PreMedicineItem>> {

    private String openId;
    private String drug;
    private String itemId;

    public MedicineListGetRequester(OnResultCallback<List<PreMedicineItem>> callback) {
        super(callback);
    }

    @Override
    protected List<PreMedicineItem> onDumpData(JSONObject response) throws JSONException {
        // An empty "data" string yields a new empty list. A missing key makes getString throw, and
        // a non-empty value that is not an array makes getJSONArray throw JSONException.
        if (StringUtils.isEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(response.getJSONArray("data"), PreMedicineItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The query keys are sent as "drug", "item_id" and "open_id", in the same shape as the
        // clinical diagnosis search, which uses "disease" in place of "drug".
        params.put("drug", drug);
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * getOpType and getTaskId return the same number as an int and as text and must be edited
     * together.
     */
    @Override
    protected int getOpType() {
        return 301025;
    }

    @Override
    protected String getTaskId() {
        return "301025";
    }
}
