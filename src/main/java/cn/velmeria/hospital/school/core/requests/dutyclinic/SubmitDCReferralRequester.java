/*
 * Submits a referral form, or updates one, from public fields the caller fills before starting.
 * Each of the seventeen keys is always put into the map, so an unset String goes out as null and
 * an unset int as 0. No data is read back, so success carries only a null Void.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交（或修改）转诊单
 */
public class SubmitDCReferralRequester extends BaseApiUrlRequester<Void> {
    public int orderId;
    public int medicalId;
    /**
     * The text fields are sent untouched, with no trimming or format check.
     */
    public String patientName;
    public String phoneNum;
    public int gender;
    public int age;
    public String cardNo;
    public String cureDt;
    public int referral;
    public int receive;
    public String referralDesc;
    public String inspect;
    /**
     * Held as a String, so any picture list must already be serialised to text before it is
     * assigned.
     */
    public String picList;
    /**
     * A String, not an int like the other ids, and it goes out under the short key p_id.
     */
    public String patientId;
    /**
     * Sent as c_bt, and endTime as c_et; the field names do not match these keys, so renaming a
     * field must keep its key.
     */
    public String startTime;
    public String endTime;
    /**
     * An int sent as is_update; which value means an update is set by the caller and read by the
     * server, not by this class.
     */
    public int isUpdate;

    public SubmitDCReferralRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("gender", gender);
        params.put("age", age);
        params.put("card_no", cardNo);
        params.put("cure_dt", cureDt);
        params.put("referral", referral);
        params.put("receive", receive);
        params.put("referral_desc", referralDesc);
        params.put("inspect", inspect);
        params.put("pic_list", picList);
        params.put("p_id", patientId);
        params.put("c_bt", startTime);
        params.put("c_et", endTime);
        params.put("is_update", isUpdate);
    }

    @Override
    protected int getOpType() {
        return 100585;
    }
}
