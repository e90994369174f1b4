/*
 * Submits qualification pictures for a doctor. setPictureList and setDoctorId fill the request,
 * and onPutParams sends the JSON array as picture_list and the id as doctor_id. onDumpData
 * discards the reply, so the callback always receives null. Set both before the parameters are
 * built.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质认证提交
 */
public class PrescriptionApproveRequester extends BaseEpwsApiRequester<Void> {
    /**
     * The caller's own array object is passed through, so any changes made to it before the
     * parameters are built are what gets sent.
     */
    private JSONArray pictureList;
    private int doctorId;

    public PrescriptionApproveRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("picture_list", pictureList);
        params.put("doctor_id", doctorId);
    }

    public void setPictureList(JSONArray pictureList) {
        this.pictureList = pictureList;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 301032;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301032);
    }
}
