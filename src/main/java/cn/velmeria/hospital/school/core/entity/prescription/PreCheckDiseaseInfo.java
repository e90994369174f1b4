package cn.velmeria.hospital.school.core.entity.prescription;

/**
 * 处方审核详情里的一项诊断。
 */
public class PreCheckDiseaseInfo {
}
