package cn.velmeria.hospital.school.core.entity.user;

/**
 * 数据中心的一项权限。
 */
public class DataCenterInfo {
}
