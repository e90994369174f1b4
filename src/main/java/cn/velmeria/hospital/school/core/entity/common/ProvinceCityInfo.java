package cn.velmeria.hospital.school.core.entity.common;

/**
 * 省市配置的一项。
 */
public class ProvinceCityInfo {
}
