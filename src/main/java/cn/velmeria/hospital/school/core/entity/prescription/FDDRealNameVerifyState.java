package cn.velmeria.hospital.school.core.entity.prescription;

/**
 * 电子签名平台的实名认证状态。
 */
public class FDDRealNameVerifyState {
}
