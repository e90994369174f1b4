package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 职称价格配置的一项。
 */
public class GradePriceInfo {
}
