/*
 * Submits the patient's details and picture list for an order in the duty clinic reception
 * service, identified by orderId and medicalId. The public fields are copied into the parameters,
 * and no result is read from the response.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交开放值班接诊服务资料接口
 */
public class CreateDCPatientRequester extends BaseApiUrlRequester<Void> {
    public String patientName;          //患者姓名
    public String phoneNum;             //手机号码
    public int orderId;                 //订单id
    public int medicalId;               //接诊单id
    /**
     * Holds the whole picture list as one String and is sent unchanged, so any joining or encoding
     * of several pictures happens before it is assigned.
     */
    public String picList;              //图片列表
    public int gender;                //患者性别
    public String age;                  //年龄
    public String patientId;            //患者ID

    public CreateDCPatientRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        params.put("pic_list", picList);
        params.put("pic_list", picList);
        params.put("gender", gender);
        params.put("age", age);
        // The patient id goes out under the key p_id, the same key the other duty clinic
        // requesters use.
        params.put("p_id", patientId);
    }

    @Override
    protected int getOpType() {
        return 100626;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Returns null regardless of the body, so callers receive no parsed data.
        return null;
    }
}
