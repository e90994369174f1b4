package cn.velmeria.hospital.school.core.entity.im;

/**
 * 语音群消息（类型 202）。
 */
public class VoiceGroupMessageInfo extends BaseGroupMessageInfo {
}
