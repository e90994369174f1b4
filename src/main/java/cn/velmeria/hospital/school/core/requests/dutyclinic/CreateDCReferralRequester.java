/*
 * Submits a referral approval for the duty clinic. The caller fills seventeen public fields, and
 * onPutParams copies each one under its server key. onDumpData maps the response's data object to
 * an OutpatientReferralCallbackInfo, the same type the order requester returns.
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
 * 转诊审批服务接口
 */
public class CreateDCReferralRequester extends BaseApiUrlRequester<OutpatientReferralCallbackInfo> {

    /**
     * There are no setters, so every field is assigned directly; unset Strings are sent as null
     * and unset ints as 0.
     */
    public String patientName;          //患者姓名
    public String phoneNum;             //手机号码
    public String cardNo;               //患者身份证号码
    public String cureDt;               //就诊日期
    /**
     * referral and receive are plain ints sent unchanged, so the caller chooses the values put in
     * the parameters.
     */
    public int referral;              //是否转诊
    public int receive;               //是否受理
    public String referralDesc;         //	诊疗情况
    public String inspect;              //检查检验结果
    public String picList;              //图片列表
    public int itemId;                //转诊项目id
    public int doctorId;              //值班主治医生id
    public int gender;                //	患者性别
    public String age;                  //患者年龄
    public String patientId;            //患者ID
    public String startTime;            //订单开始时间
    public String endTime;              //订单结束时间
    public int lunchMode;             //发起方

    public CreateDCReferralRequester(OnResultCallback<OutpatientReferralCallbackInfo> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected OutpatientReferralCallbackInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONObject returns null when data is missing or not an object, and that null goes on
        // to JsonHelper.toObject.
        return JsonHelper.toObject(jsonObject.optJSONObject("data"), OutpatientReferralCallbackInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, "100624".
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("cure_dt", cureDt);
        params.put("referral", referral);
        params.put("receive", receive);
        params.put("referral_desc", referralDesc);
        params.put("inspect", inspect);
        params.put("pic_list", picList);
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("gender", gender);
        params.put("age", age);
        // As in the order requester, patientId, startTime, endTime and lunchMode are sent as p_id,
        // c_bt, c_et and launch_mode.
        params.put("p_id", patientId);
        params.put("c_bt", startTime);
        params.put("c_et", endTime);
        params.put("launch_mode", lunchMode);
    }

    @Override
    protected int getOpType() {
        return 100624;
    }
}
