package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 值班门诊的医嘱编辑信息。
 */
public class DCAdviceEditorInfo {
}
