/*
 * Three-part JSON model: base info, extends info and the applying doctors come from separate
 * nested keys and parse into the two static nested classes and ApplyDoctorInfo. Callers reach
 * values in two steps, for example getBaseInfo().getAppointmentId(). Every field is getter-only,
 * so the tree is built only by parsing.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一次会诊预约：基本信息（预约号、状态、主诊医生……）、扩展信息（房间号、服务类型……）和申请医生列表。
 * 放进 Intent/Bundle 传递，也整体转成 JSON 存进本地库，所以每一层都是 Serializable 且带 JsonField。
 */
public class AppointmentInfo implements Serializable {
    /**
     * Holds the parsed "base_info" object.
     */
    @JsonField("base_info")
    private BaseInfo baseInfo;
    @JsonField("extends_info")
    private ExtendsInfo extendsInfo;
    /**
     * Each element is an ApplyDoctorInfo, which is itself Serializable, so the list can be
     * serialized with its parent.
     */
    @JsonField("apply_doctor_list")
    private List<ApplyDoctorInfo> applyDoctorInfoList;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public ExtendsInfo getExtendsInfo() {
        return extendsInfo;
    }

    public List<ApplyDoctorInfo> getApplyDoctorInfoList() {
        return applyDoctorInfoList;
    }

    /**
     * 预约的基本信息。
     */
    public static class BaseInfo implements Serializable {
        @JsonField("appointment_id")
        private int appointmentId;
        /**
         * The raw appointment status code; statReason holds the server's text for it.
         */
        @JsonField("appointment_stat")
        private int appointmentStat;
        @JsonField("stat_reason")
        private String statReason;
        /**
         * A flag kept as an int, read through getIsMaterialPass.
         */
        @JsonField("is_material_pass")
        private int isMaterialPass;
        /**
         * The attending doctor's user ID, the same kind of ID as ApplyDoctorInfo.doctorUserId.
         */
        @JsonField("attending_doctor_user_id")
        private int attendingDoctorUserId;

        public int getAppointmentId() {
            return appointmentId;
        }

        public int getAppointmentStat() {
            return appointmentStat;
        }

        public String getStatReason() {
            return statReason;
        }

        public int getIsMaterialPass() {
            return isMaterialPass;
        }

        public int getAttendingDoctorUserId() {
            return attendingDoctorUserId;
        }
    }

    /**
     * 预约的扩展信息：视频房间号、服务类型、排班类型和复诊提醒时间。
     */
    public static class ExtendsInfo implements Serializable {
        /**
         * The video room ID, stored as an int.
         */
        @JsonField("room_id")
        private int roomId;
        @JsonField("service_type")
        private int serviceType;
        /**
         * The JSON key is matched by its exact spelling, so the field may be renamed, but the
         * JsonField string must stay as it is.
         */
        @JsonField("scheduing_type")
        private int scheduingType;
        /**
         * Kept as a string; no date parsing happens here.
         */
        @JsonField("recure_remind_dt")
        private String recureRemindDt;

        public int getRoomId() {
            return roomId;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getScheduingType() {
            return scheduingType;
        }

        public String getRecureRemindDt() {
            return recureRemindDt;
        }
    }
}
