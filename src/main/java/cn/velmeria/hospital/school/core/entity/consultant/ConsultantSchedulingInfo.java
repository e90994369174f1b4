package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 会诊排班信息。
 */
public class ConsultantSchedulingInfo {
}
