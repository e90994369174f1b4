package cn.velmeria.hospital.school.core.entity.consult.remote;

/**
 * 医生的排班列表。
 */
public class DoctorScheduleListInfo {
}
