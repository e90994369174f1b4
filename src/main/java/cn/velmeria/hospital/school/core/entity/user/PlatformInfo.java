package cn.velmeria.hospital.school.core.entity.user;

/**
 * 平台费用明细。
 */
public class PlatformInfo {
}
