package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 会诊的辅助检查资料结果。
 */
public class AuxiliaryMaterialResult {
}
