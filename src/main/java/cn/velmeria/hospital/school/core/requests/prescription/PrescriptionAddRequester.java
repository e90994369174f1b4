/*
 * Submits a new prescription. The setters fill patient, diagnosis, drug, delivery and routing
 * fields, onPutParams copies every field into the request under snake_case keys, and onDumpData
 * maps the reply's data object onto an AddPrescriptionDetailsRebackInfo. The diagnosis and drug
 * lists are turned into JSON arrays only when the parameters are built, through the two private
 * converters. Set all needed fields before that point: int fields left unset are sent as 0, and
 * String fields as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加处方
 */

public class PrescriptionAddRequester extends BaseEpwsApiRequester<AddPrescriptionDetailsRebackInfo> {
    private String openId;
    private String itemId;
    private String patientName;
    private String department;
    private int age;
    private String ageUnit;
    private int gender;
    private String idCard;
    private String phoneNum;
    private String adviceDesc;   //处方建议
    /**
     * The setter keeps the caller's list itself, not a copy. Items added to that list after
     * setDiseaseList still reach the request if they are added before the parameters are built.
     */
    private List<ClinicalDiagnosisItem> diseaseList;
    private List<PreAddMedicineItem> drugList;
    /**
     * Sent as given. Unlike the two lists, it is a single string and is not converted.
     */
    private String fileList;
    private int deliveryType;//快递方式
    private int dcTempId;
    private int rpType;
    private int dealerId;
    private int dstoreId;
    private String patientOpenId;
    private String channelNo;
    private String noticeUrl;
    private String reserved;
    private String payUrl;
    private String inquiryId;

    public PrescriptionAddRequester(OnResultCallback<AddPrescriptionDetailsRebackInfo> callback) {
        super(callback);
    }

    @Override
    protected AddPrescriptionDetailsRebackInfo onDumpData(JSONObject object) throws JSONException {
        // JSONException if data is missing or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), AddPrescriptionDetailsRebackInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("item_id", itemId);
        params.put("rp_type", rpType);
        params.put("patient_name", patientName);
        params.put("department", department);
        params.put("age", age);
        // The number and its unit travel separately: age holds only the count, and ageUnit holds
        // the text of its unit.
        params.put("age_1_unit", ageUnit);
        params.put("gender", gender);
        params.put("id_card", idCard);
        params.put("phone_num", phoneNum);
        params.put("advice_desc", adviceDesc);
        // A null list is put as a null value, while an empty list becomes an empty array.
        params.put("disease_list", createDiseaseListInfo(diseaseList));
        params.put("drug_list", createDrugListInfo(drugList));
        params.put("file_list", fileList);
        params.put("delivery_type", deliveryType);
        params.put("dc_temp_id", dcTempId);
        params.put("dealer_id", dealerId);
        params.put("dstore_id", dstoreId);
        params.put("patient_open_id", patientOpenId);
        params.put("pay_url", payUrl);
        params.put("notice_url", noticeUrl);
        params.put("channel_no", channelNo);
        params.put("inquiry_id", inquiryId);
        params.put("reserved", reserved);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public void setDiseaseList(List<ClinicalDiagnosisItem> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public void setDrugList(List<PreAddMedicineItem> drugList) {
        this.drugList = drugList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDcTempId(int dcTempId) {
        this.dcTempId = dcTempId;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    //诊断信息
    private JSONArray createDiseaseListInfo(List<ClinicalDiagnosisItem> clinicalDiagnosisItemList) {

        // Null input yields null, not an empty array. Only a non-null list, even an empty one,
        // produces an array.
        if (clinicalDiagnosisItemList != null) {
            JSONArray array = new JSONArray();
            ClinicalDiagnosisItem clinicalDiagnosisItem;
            // Each item becomes one JSONObject through JsonHelper, in list order. For example, a
            // list of two diagnoses gives an array of two objects in the same order.
            for (int i = 0; i < clinicalDiagnosisItemList.size(); i++) {
                clinicalDiagnosisItem = clinicalDiagnosisItemList.get(i);
                JSONObject object = JsonHelper.toJSONObject(clinicalDiagnosisItem);
                array.put(object);
            }

            return array;
        } else {
            return null;
        }

    }

    //药品信息
    private JSONArray createDrugListInfo(List<PreAddMedicineItem> medicineItemList) {

        // Same rule as the diagnosis converter: null gives null, an empty list gives an empty
        // array, and each drug item is converted in order.
        if (medicineItemList != null) {
            JSONArray array = new JSONArray();
            PreAddMedicineItem medicineItem;
            for (int i = 0; i < medicineItemList.size(); i++) {
                medicineItem = medicineItemList.get(i);
                JSONObject object = JsonHelper.toJSONObject(medicineItem);
                array.put(object);
            }

            return array;
        } else {
            return null;
        }

    }

    @Override
    protected int getOpType() {
        return 301026;
    }

    @Override
    protected String getTaskId() {
        // Must match getOpType's number as decimal text.
        return String.valueOf(301026);
    }
}
