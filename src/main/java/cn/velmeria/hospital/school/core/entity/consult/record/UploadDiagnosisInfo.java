package cn.velmeria.hospital.school.core.entity.consult.record;

/**
 * 上传诊断意见的结果。
 */
public class UploadDiagnosisInfo {
}
