package cn.velmeria.hospital.school.core.entity.account.consultation;

/**
 * 提现记录的一项。
 */
public class CashListInfo {
}
