/*
 * Sends a prescription note's document URL, prescription number and open id, and reports
 * completion with no payload. The setters fill the three fields before onPutParams puts them in
 * the request map, and the getters let the caller read the same values back afterwards.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方笺文档上传接口
 */

public class FDDPrescriptionNoteUploadRequester extends BaseEpwsApiRequester<Void> {
    private String rpNo;
    private String docUrl;
    private String openId;

    public FDDPrescriptionNoteUploadRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The response body is not read at all: the result is always null, so a callback only
        // learns that parsing finished, not any returned data.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rp_no", rpNo);
        params.put("doc_url", docUrl);
        params.put("open_id", openId);
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The getters return the stored fields unchanged, so they reflect whatever was last set,
     * including null if a setter was never called.
     */
    public String getRpNo() {
        return rpNo;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The op type and task id hold one number in two forms and must be kept equal.
     */
    @Override
    protected int getOpType() {
        return 301008;
    }

    @Override
    protected String getTaskId() {
        return "301008";
    }
}
