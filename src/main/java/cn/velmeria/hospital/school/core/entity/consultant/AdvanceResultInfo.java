package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 代缴预算的结果。
 */
public class AdvanceResultInfo {
}
