package cn.velmeria.hospital.school.core.entity.im;

/**
 * 图片群消息（类型 200）。
 */
public class PictureGroupMessageInfo extends BaseGroupMessageInfo {
}
