/*
 * Collects the patient fields that the requests for adding and editing a rounds patient share, and
 * turns them into request parameters. The class is abstract and package-private, so subclasses in
 * this package supply the response parsing and the op type and reuse these setters and
 * onPutParams. Callers fill the fields through the setters, and onPutParams then copies every
 * field into the params map under its snake_case key.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 查房患者信息的公共参数：添加患者与修改患者信息共用
 */
abstract class RoundsPatientRequester<T> extends BaseApiUrlRequester<T> {
    /**
     * Like the other int fields, age stays 0 until its setter is called, and 0 is what gets sent.
     */
    private int age;
    private String patientName;
    private int gender;
    private String patientIllness;
    private int attdocId;
    private String phoneNum;
    private String cardNo;
    private String diagnose;
    private int important;
    private String hospitalizaId;
    private List<String> medicalFileList;

    RoundsPatientRequester(OnResultCallback<T> callback) {
        super(callback);
    }

    /**
     * Puts all eleven keys every time, whether set or not: an unset int goes out as 0 and an unset
     * String as null, so an edit request carries every field, not only the ones that changed.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("age", age);
        params.put("patient_name", patientName);
        params.put("gender", gender);
        params.put("patient_illness", patientIllness);
        params.put("attdoc_id", attdocId);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("diagnose", diagnose);
        params.put("important", important);
        params.put("hospitaliza_id", hospitalizaId);
        // Only the file list is passed through JsonHelper.toJSONArray before it is put; every
        // other field goes into the map as it is.
        params.put("medical_file_list", JsonHelper.toJSONArray(medicalFileList));
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

    public void setAttdocId(int attdocId) {
        this.attdocId = attdocId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setHospitalizaId(String hospitalizaId) {
        this.hospitalizaId = hospitalizaId;
    }

    /**
     * Stores the caller's list reference itself, so changes the caller makes to that list before
     * the params are built reach the request.
     */
    public void setMedicalFileList(List<String> medicalFileList) {
        this.medicalFileList = medicalFileList;
    }
}
