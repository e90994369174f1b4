package cn.velmeria.hospital.school.core.entity.common;

/**
 * 常规配置。
 */
public class RutineConfigInfo {
}
