package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 预约关联的就诊记录。
 */
public class AppointRelateInfo {
}
