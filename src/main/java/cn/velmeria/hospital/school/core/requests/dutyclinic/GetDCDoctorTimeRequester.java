/*
 * Fetches the visit time list for a duty doctor. Three private ints set by their setters are sent
 * as item_id, doctor_id and type, and the response's data array becomes a list of DCCureTimeInfo.
 * The setters may be called in any order, but all must run before onPutParams reads the fields.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班医生就诊时间列表
 */
public class GetDCDoctorTimeRequester extends BaseApiUrlRequester<List<DCCureTimeInfo>> {
    /**
     * All three fields default to 0, which is what goes out for any setter left uncalled.
     */
    private int itemId;
    private int doctorId;
    private int type;

    public GetDCDoctorTimeRequester(OnResultCallback<List<DCCureTimeInfo>> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected List<DCCureTimeInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONArray returns null for a missing or non-array data, and that null is passed to
        // JsonHelper.toList.
        return JsonHelper.toList(jsonObject.optJSONArray("data"),DCCureTimeInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is "100630", the op type as text.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id",itemId);
        params.put("doctor_id",doctorId);
        params.put("type",type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 100630;
    }
}
