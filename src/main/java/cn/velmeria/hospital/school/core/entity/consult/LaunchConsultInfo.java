package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 发起会诊的结果。
 */
public class LaunchConsultInfo {
}
