package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 代表功能列表。
 */
public class RepresentFunctionList {
}
