/*
 * Getter-only record of one patient's case as it is submitted. Unlike the parsed response types
 * beside it, its fields carry no JsonField annotations, and it has no setters.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import java.util.List;

/**
 * 查房患者的病历（新增或修改时提交）：订单、病历 ID、姓名、年龄、性别、病情、诊断、重点关注、
 * 主治医生、电话、证件号、住院号和病历文件。
 */
public class RoundsMedicalInfo {
    private int orderId;
    private int medicalId;
    private String patientName;
    /**
     * Despite the field names, these two hold the patient's age and sex as ints; the sex encoding
     * is not defined in this class.
     */
    private int patientNameAge;
    private int patientNameSex;
    private String patientIllness;
    private String diagnosis;
    private int important;
    private int attdocId;
    /**
     * Phone, card and admission numbers are kept as strings, which preserves leading zeros and
     * letters that an int would lose.
     */
    private String phoneNumber;
    private String cardNumber;
    private String inHospitalNum;
    /**
     * May be null when no file list was assigned.
     */
    private List<String> medicalFileList;

    public int getOrderId() {
        return orderId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientNameAge() {
        return patientNameAge;
    }

    public int getPatientNameSex() {
        return patientNameSex;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getImportant() {
        return important;
    }

    public int getAttdocId() {
        return attdocId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getInHospitalNum() {
        return inHospitalNum;
    }

    public List<String> getMedicalFileList() {
        return medicalFileList;
    }
}
