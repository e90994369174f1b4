package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 诊疗意见详情。
 */
public class DCSuggestionDetailInfo {
}
