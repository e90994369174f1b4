package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 会诊评价。
 */
public class AssessInfo {
}
