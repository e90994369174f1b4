/*
 * Holds a full outpatient referral as parsed from JSON: order state, the two doctors involved,
 * patient data, pictures, and two nested lists for referral records and treatment advice. Every
 * field is read-only after parsing. Java serialization writes the whole graph, including each list
 * and its elements. The runtime list types must therefore be Serializable, and the two nested bean
 * types are static so that serializing them does not pull in an outer instance.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一张门诊转诊单：订单（ID、类型、是否完成、各时间）、发起和接收医生、患者信息、图片、
 * 转诊记录和诊疗意见。放进 Intent 传递，所以各层都是 Serializable。
 */
public class OutpatientReferralInfo implements Serializable {
    @JsonField("order_id")
    private int orderId;
    @JsonField("order_type")
    private int orderType;
    /**
     * Completion flag kept as the raw int the server sends; no constants for its values are
     * defined here.
     */
    @JsonField("order_finish")
    private int orderFinish;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("reg_patient_id")
    private int regPatientId;
    /**
     * Flag for whether the patient is registered, separate from regPatientId above, which holds
     * the ID itself.
     */
    @JsonField("is_reg_patient")
    private int isRegPatient;
    /**
     * The doctor_* fields describe one doctor and the launch_doctor_* fields below describe the
     * other, each as an ID, a name and a hospital name.
     */
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("doctor_hos")
    private String doctorHos;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;
    @JsonField("launch_doctor_name")
    private String launchDoctorName;
    @JsonField("launch_doctor_hos")
    private String launchDoctorHos;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("gender")
    private int gender;
    /**
     * Age arrives as text here, unlike the int age of other entities. Show it as-is, or expect
     * Integer.parseInt to throw NumberFormatException on non-numeric text.
     */
    @JsonField("age")
    private String age;
    /**
     * The four cure_* times are kept as server text with no parsing, so any ordering between them
     * is not checked here.
     */
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("cure_begin_dt")
    private String cureBeginDt;
    @JsonField("cure_end_dt")
    private String cureEndDt;
    @JsonField("cure_update_dt")
    private String cureUpdateDt;
    /**
     * Each of the three lists is null when its key is not set, so check before iterating.
     */
    @JsonField("pic_list")
    private List<String> picList;
    @JsonField("trans_arr")
    private List<TransArrBean> transArr;
    @JsonField("advice_arr")
    private List<AdviceArrBean> adviceArr;

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderFinish() {
        return orderFinish;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getRegPatientId() {
        return regPatientId;
    }

    public int getIsRegPatient() {
        return isRegPatient;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorHos() {
        return doctorHos;
    }

    public int getLaunchDoctorId() {
        return launchDoctorId;
    }

    public String getLaunchDoctorName() {
        return launchDoctorName;
    }

    public String getLaunchDoctorHos() {
        return launchDoctorHos;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getCureBeginDt() {
        return cureBeginDt;
    }

    public String getCureEndDt() {
        return cureEndDt;
    }

    public String getCureUpdateDt() {
        return cureUpdateDt;
    }

    public List<String> getPicList() {
        return picList;
    }

    public List<TransArrBean> getTransArr() {
        return transArr;
    }

    public List<AdviceArrBean> getAdviceArr() {
        return adviceArr;
    }

    /**
     * 一条转诊记录：转诊原因和检查项目（逗号分隔）。
     */
    public static class TransArrBean implements Serializable {
        @JsonField("referral_desc")
        private String referralDesc;
        /**
         * Items are held in one string. For example, "A,B" split on "," gives the two entries "A"
         * and "B", and an empty string gives one empty entry.
         */
        @JsonField("inspect")
        private String inspect;

        public String getReferralDesc() {
            return referralDesc;
        }

        public String getInspect() {
            return inspect;
        }
    }

    /**
     * 一条诊疗意见：疾病诊断和病情摘要。
     */
    public static class AdviceArrBean implements Serializable {
        /**
         * Diagnosis name; the summary text below is kept separately.
         */
        @JsonField("disease_name")
        private String diseaseName;
        @JsonField("disease_desc")
        private String diseaseDesc;

        public String getDiseaseName() {
            return diseaseName;
        }

        public String getDiseaseDesc() {
            return diseaseDesc;
        }
    }
}
