/*
 * Creates an order for the duty clinic reception service. The caller fills the eleven fields,
 * either directly or through the matching setters, and onPutParams copies each one under a server
 * key. onDumpData maps the response's data object to an OutpatientReferralCallbackInfo. Several
 * keys differ from the field names, so renaming a field does not change what is sent; only the put
 * line decides the key.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放值班接诊服务
 */
public class CreateDCOrderRequester extends BaseApiUrlRequester<OutpatientReferralCallbackInfo> {
    /**
     * Each field is public and also has a setter; both routes write the same value, and whatever
     * is set last before onPutParams runs is what is sent.
     */
    public int itemId;                //项目id
    public int doctorId;              //值班主治医生id
    public String patientName;              //患者姓名
    public String phoneNum;                 //手机号码
    public String cardNo;                   //身份证号码
    /**
     * gender and lunchMode are sent as ints and age as a String, so if they are never set the ints
     * go out as 0 and the Strings as null.
     */
    public int gender;                //患者性别
    public String age;                      //患者年龄
    public String patientId;                //患者ID
    public String startTime;                //订单开始时间
    public String endTime;                  //订单结束时间
    public int lunchMode;             //发起方

    public CreateDCOrderRequester(OnResultCallback<OutpatientReferralCallbackInfo> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected OutpatientReferralCallbackInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONObject yields null when data is absent or not an object, and that null is handed
        // straight to JsonHelper.toObject.
        return JsonHelper.toObject(jsonObject.optJSONObject("data"),OutpatientReferralCallbackInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, "100580", so every instance of this class reports
        // the same id.
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("gender", gender);
        params.put("age",age);
        // Key names do not follow the fields here: patientId goes out as p_id, startTime as c_bt,
        // endTime as c_et and lunchMode as launch_mode.
        params.put("p_id", patientId);
        params.put("c_bt", startTime);
        params.put("c_et", endTime);
        params.put("launch_mode", lunchMode);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLunchMode(int lunchMode) {
        this.lunchMode = lunchMode;
    }

    @Override
    protected int getOpType() {
        return 100580;
    }
}
