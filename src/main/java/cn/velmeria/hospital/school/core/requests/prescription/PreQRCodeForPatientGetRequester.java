/*
 * Gets a QR code URL meant for a patient. setOpenId and setRpId fill the request, and onPutParams
 * sends them as open_id and rp_id. onDumpData returns only the qrcode_url string from the reply,
 * so the callback receives a plain String. Both ids should be set before the parameters are built.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取二维码提供给患者
 */
public class PreQRCodeForPatientGetRequester extends BaseEpwsApiRequester<String> {
    private String openId;
    private String rpId;

    public PreQRCodeForPatientGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject object) throws JSONException {
        // data is read as text and then parsed again as an object. A missing key, or text that is
        // not a JSON object, throws JSONException.
        JSONObject data = new JSONObject(object.getString("data"));
        return data.getString("qrcode_url");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("rp_id", rpId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    @Override
    protected int getOpType() {
        return 301042;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301042);
    }
}
