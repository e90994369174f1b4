package cn.velmeria.hospital.school.core.entity.common;

/**
 * 首页的一个 banner 或快捷入口。
 */
public class BannerAndQuickEnterInfo {
}
