/*
 * Looks up clinical diagnosis items matching a disease text for a given open id and item id. The
 * setters store the three query values, onPutParams copies them into the request map, and
 * onDumpData maps the "data" array to ClinicalDiagnosisItem objects. Values must be set before
 * onPutParams runs; any that are never set are sent as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临床诊断数据获取接口
 */

public class ClinicalDiagnosisListGetRequester extends BaseEpwsApiRequester<List<ClinicalDiagnosisItem>> {

    private String openId;
    private String disease;
    private String itemId;

    public ClinicalDiagnosisListGetRequester(OnResultCallback<List<ClinicalDiagnosisItem>> callback) {
        super(callback);
    }

    @Override
    protected List<ClinicalDiagnosisItem> onDumpData(JSONObject response) throws JSONException {
        // An empty "data" string yields an empty list. Otherwise "data" must be a JSON array, or
        // getJSONArray throws JSONException, which propagates to the caller.
        if (StringUtils.isEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(response.getJSONArray("data"), ClinicalDiagnosisItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("disease", disease);
        params.put("item_id", itemId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The int op type and the string task id carry the same number and must be changed together.
     */
    @Override
    protected int getOpType() {
        return 301024;
    }

    @Override
    protected String getTaskId() {
        return "301024";
    }
}
