package cn.velmeria.hospital.school.core.entity.user;

/**
 * 账号是否已存在的检查结果。
 */
public class CheckAccountInfo {
}
