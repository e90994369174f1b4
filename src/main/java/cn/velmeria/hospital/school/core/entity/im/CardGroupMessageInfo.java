package cn.velmeria.hospital.school.core.entity.im;

/**
 * 病情卡片群消息（类型 203）。
 */
public class CardGroupMessageInfo extends BaseGroupMessageInfo {
}
