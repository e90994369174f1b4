/*
 * Fetches one prescription's detail. setRpId and setOpenId fill the request, onPutParams sends
 * them as rp_id and open_id, and onDumpData maps the reply's data object onto a PreCheckDetails.
 * Both ids should be set before the parameters are built, because unset ones go out as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取处方详细内容
 */
public class PrescriptionDetailGetRequester extends BaseEpwsApiRequester<PreCheckDetails> {
    private String rpId;
    private String openId;

    public PrescriptionDetailGetRequester(OnResultCallback<PreCheckDetails> callback) {
        super(callback);
    }

    @Override
    protected PreCheckDetails onDumpData(JSONObject object) throws JSONException {
        // A missing or non-object data throws JSONException.
        return JsonHelper.toObject(object.getJSONObject("data"), PreCheckDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_id", rpId);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected int getOpType() {
        return 301028;
    }

    @Override
    protected String getTaskId() {
        // Mirrors getOpType's value as decimal text.
        return String.valueOf(301028);
    }
}
