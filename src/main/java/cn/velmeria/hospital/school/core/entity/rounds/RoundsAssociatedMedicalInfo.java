package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 病历关联的查房记录。
 */
public class RoundsAssociatedMedicalInfo {
}
