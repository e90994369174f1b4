package cn.velmeria.hospital.school.core.entity.common;

/**
 * 民族配置的一项。
 */
public class NationConfigInfo {
}
