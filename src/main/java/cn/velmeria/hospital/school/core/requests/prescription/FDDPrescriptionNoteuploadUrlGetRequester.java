/*
 * Requests a URL for uploading a prescription note again, identified by open id and prescription
 * number. onPutParams sends those two stored values, and onDumpData returns the text under
 * data.url.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方笺重新上传请求
 */

public class FDDPrescriptionNoteuploadUrlGetRequester extends BaseEpwsApiRequester<String> {
    private String openId;
    private String rpNo;

    public FDDPrescriptionNoteuploadUrlGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException if "data" is not an object or has no "url" key.
        return response.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both values are sent as null unless their setters were called before the parameters are
        // built.
        params.put("open_id", openId);
        params.put("rp_no", rpNo);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    /**
     * getOpType and getTaskId give the same number, as an int and as a string, and must be updated
     * together.
     */
    @Override
    protected int getOpType() {
        return 301011;
    }

    @Override
    protected String getTaskId() {
        return "301011";
    }
}
