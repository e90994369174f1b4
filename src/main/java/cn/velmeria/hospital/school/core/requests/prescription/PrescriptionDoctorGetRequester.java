/*
 * Fetches prescribing doctor information for an item and an open id. The two setters fill the
 * fields, onPutParams sends them as open_id and item_id, and onDumpData maps the reply's data
 * object onto a PrescriptionDoctor. Set both before the parameters are built, because unset ones
 * are sent as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取处方医生信息
 **/
public class PrescriptionDoctorGetRequester extends BaseEpwsApiRequester<PrescriptionDoctor> {

    private String itemId;
    private String openId;


    public PrescriptionDoctorGetRequester(OnResultCallback<PrescriptionDoctor> callback) {
        super(callback);
    }

    @Override
    protected PrescriptionDoctor onDumpData(JSONObject object) throws JSONException {
        // JSONException if data is absent or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), PrescriptionDoctor.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("item_id", itemId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301036;
    }

    @Override
    protected String getTaskId() {
        // Same number as getOpType, returned as a string.
        return String.valueOf(301036);
    }
}
