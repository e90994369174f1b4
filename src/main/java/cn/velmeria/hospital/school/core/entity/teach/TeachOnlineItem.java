package cn.velmeria.hospital.school.core.entity.teach;

/**
 * 教学房间的一位在线观众。
 */
public class TeachOnlineItem {
}
