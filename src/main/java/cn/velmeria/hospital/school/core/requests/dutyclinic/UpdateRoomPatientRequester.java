/*
 * Completes a duty-room patient's record and returns the response's "data" value as a String. The
 * caller sets the fields through setters, unlike the public-field submit requesters. All nine keys
 * are always put into the map: unset strings as null, unset ints as 0 and an unset file list as
 * null.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善值班房间患者的资料
 */
public class UpdateRoomPatientRequester extends BaseApiUrlRequester<String> {
    private int orderId;
    private int medicalId;
    private String patientName;
    private String phoneNum;
    /**
     * The text fields are forwarded untouched, with no format or empty check.
     */
    private String cardNo;
    private String cureDt;
    private int age;
    private int gender;
    /**
     * Put into the map as a JSONArray object rather than text.
     */
    private JSONArray fileList;

    public UpdateRoomPatientRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString never returns null: it gives an empty string when "data" is missing and the
        // text form of a value that is not a string, so callers cannot tell a missing value from
        // an empty one.
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("cure_dt", cureDt);
        params.put("age", age);
        params.put("gender", gender);
        params.put("file_list", fileList);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFileList(JSONArray fileList) {
        this.fileList = fileList;
    }

    @Override
    protected int getOpType() {
        return 100598;
    }
}
