package cn.velmeria.hospital.school.core.entity.user;

/**
 * 个人资料列表的一项。
 */
public class PersonalDataInfo {
}
