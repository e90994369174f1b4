package cn.velmeria.hospital.school.core.entity.account.consultation;

/**
 * 账户的一条就诊（会诊）记录。
 */
public class AccountListInfo {
}
