/*
 * JSON model of an order with the service type nested one level down, so reading it takes
 * getServiceTypeInfo().getServiceType(). Both levels are Serializable, which lets the whole object
 * go into an Intent.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 直播观看前查到的会诊订单：患者、主诊医生、会诊医生和服务类型。会诊室（101007）时放进 Intent 传过去。
 */
public class GetOrderInfo implements Serializable {
    @JsonField("patient_id")
    private int patientId;
    /**
     * Two separate doctor IDs: the attending doctor here, and the consulting doctor in
     * doctorUserId.
     */
    @JsonField("attending_doctor_user_id")
    private int attendingDoctorUserId;
    @JsonField("doctor_user_id")
    private int doctorUserId;
    @JsonField("service_type_info")
    private ServiceTypeInfo serviceTypeInfo;

    public int getPatientId() {
        return patientId;
    }

    public int getAttendingDoctorUserId() {
        return attendingDoctorUserId;
    }

    public int getDoctorUserId() {
        return doctorUserId;
    }

    public ServiceTypeInfo getServiceTypeInfo() {
        return serviceTypeInfo;
    }

    /**
     * 订单的服务类型。
     */
    public static class ServiceTypeInfo implements Serializable {
        /**
         * The raw service type code.
         */
        @JsonField("service_type")
        private int serviceType;

        public int getServiceType() {
            return serviceType;
        }
    }
}
