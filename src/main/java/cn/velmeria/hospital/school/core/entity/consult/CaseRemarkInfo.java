package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 病例备注。
 */
public class CaseRemarkInfo {
}
