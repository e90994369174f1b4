/*
 * Asks for a URL at which a prescription note is signed. The setters store the open id,
 * prescription number, type and return URL, onPutParams sends all four, and onDumpData returns the
 * string under data.url. The setters must run before onPutParams reads the fields.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方笺签署文档接口
 */

public class FDDPrescriptionNoteSignManualRequester extends BaseEpwsApiRequester<String> {
    private String openId;
    private String rpNo;
    /**
     * This is left at 0 when setType is never called, and 0 is then sent as "type". An unset
     * String field is sent as null.
     */
    private int type;
    private String returnUrl;

    public FDDPrescriptionNoteSignManualRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException when "data" is not an object or lacks a "url" key.
        return response.getJSONObject("data").getString("url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("rp_no", rpNo);
        params.put("type", type);
        params.put("return_url", returnUrl);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * The same number is returned as an int here and as text by getTaskId, and both must change
     * together.
     */
    @Override
    protected int getOpType() {
        return 301009;
    }

    @Override
    protected String getTaskId() {
        return "301009";
    }
}
