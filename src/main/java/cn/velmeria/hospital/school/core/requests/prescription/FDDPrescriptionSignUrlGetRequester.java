/*
 * Requests the URL of a document to be signed for a given open id and prescription number. The two
 * setters store the keys, onPutParams sends them, and onDumpData returns data.url as a string.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签署文档url获取
 */

public class FDDPrescriptionSignUrlGetRequester extends BaseEpwsApiRequester<String> {
    private String openId;
    private String rpNo;

    public FDDPrescriptionSignUrlGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException when "data" is missing, is not an object, or has no "url" key.
        return response.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Any key whose setter was not called before this point goes out as null.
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
     * The op type and task id are one number in two forms, so they must always be edited as a
     * pair.
     */
    @Override
    protected int getOpType() {
        return 301010;
    }

    @Override
    protected String getTaskId() {
        return "301010";
    }
}
