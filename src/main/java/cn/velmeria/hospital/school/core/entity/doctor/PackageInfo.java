package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 服务套餐配置的一项。
 */
public class PackageInfo {
}
