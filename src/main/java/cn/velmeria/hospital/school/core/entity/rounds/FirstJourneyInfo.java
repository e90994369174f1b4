package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 首次病程图片上传确认的结果。
 */
public class FirstJourneyInfo {
}
