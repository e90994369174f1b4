package cn.velmeria.hospital.school.core.entity.im;

/**
 * 会诊群列表。
 */
public class ChatGroupList {
}
