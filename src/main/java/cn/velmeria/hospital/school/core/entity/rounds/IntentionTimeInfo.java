package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 查房的意向时间。
 */
public class IntentionTimeInfo {
}
