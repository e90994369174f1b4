/*
 * Holds one duty-clinic order's detail as read from a JSON response, each field filled from the
 * key named in its JsonField annotation. With no setters, that reader is the only way values get
 * in, and any key it leaves unset stays at Java's default: 0 for the ints and null for the names
 * and time.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 值班门诊订单详情：订单 ID、发起和接收医院、登记时间、患者性别年龄和登记患者 ID。
 */
public class DCOrderDetailInfo {
    @JsonField("order_id")
    private int orderId;
    @JsonField("launch_hospital_id")
    private int launchHospitalId;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("doctor_hospital_id")
    private int doctorHospitalId;
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;
    /**
     * The registration time stays as the server's text; nothing here parses it or checks its
     * format.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private int age;
    /**
     * Registered patient ID as an int, so an unset value reads as 0.
     */
    @JsonField("reg_patient_id")
    private int regPatientId;

    public int getOrderId() {
        return orderId;
    }

    public int getLaunchHospitalId() {
        return launchHospitalId;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public int getDoctorHospitalId() {
        return doctorHospitalId;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getRegPatientId() {
        return regPatientId;
    }
}
