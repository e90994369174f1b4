package cn.velmeria.hospital.school.core.entity.user;

/**
 * 一个患者的资料详情。
 */
public class PatientDataInfo {
}
