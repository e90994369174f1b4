package cn.velmeria.hospital.school.core.entity.user;

/**
 * 用户账单的一项。
 */
public class UserBillInfo {
}
