package cn.velmeria.hospital.school.core.entity.user;

/**
 * 消息列表的一条消息。
 */
public class MessageListInfo {
}
