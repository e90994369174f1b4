package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 省市列表的一个省。
 */
public class ProvinceInfo {
}
