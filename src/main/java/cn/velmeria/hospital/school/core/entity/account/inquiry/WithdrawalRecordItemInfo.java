/*
 * Describes one withdrawal request: the doctor, the bank account it pays into, a state code, the
 * withdrawn, tax and after-tax amounts, the apply and withdraw dates, and the income entries it
 * covers as IncomeFromDetailInfo items. Amounts and dates stay Strings as received. The state is
 * an int, compared with the WITHDRAWA_STATE_ constants.
 */
package cn.velmeria.hospital.school.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class WithdrawalRecordItemInfo implements Serializable {

    /**
     * 流水提现申请中
     */
    public final static int WITHDRAWA_STATE_APPLY_ING = 1;


    /**
     * 流水提现已成功
     */
    public final static int WITHDRAWA_STATE_ALREADY_SUCCESS = 2;


    /**
     * 提现id
     */
    @JsonField("withdraw_id")
    private String inquiryId;

    /**
     * 医生id
     */
    @JsonField("doc_uid")
    private String doctorId;

    /**
     * 医生姓名
     */
    @JsonField("doc_name")
    private String doctorName;

    /**
     * 开户行的银行卡号
     */
    @JsonField("bank_no")
    private String bankNo;

    /**
     * 开户行名字
     */
    @JsonField("bank_branch")
    private String bankName;

    /**
     * 提现状态
     */
    @JsonField("withdraw_state")
    private int withdrawalState;

    /**
     * 流水的 提现金额
     */
    @JsonField("withdraw_sum")
    private String withdrawalAmount;


    /**
     * 申请提现的日期
     */
    @JsonField("apply_dt")
    private String applyDate;

    /**
     * 开户行的用户名
     */
    @JsonField("person_bank_name")
    private String personBankName;

    /**
     * 开户行的用户身份证
     */
    @JsonField("holder_id_number")
    private String idCardNumber;

    /**
     * 账单详情列表
     */
    @JsonField("detail")
    private List<IncomeFromDetailInfo> detail;


    /**
     * 流水缴税的金额
     */
    @JsonField("tax_sum")
    private String taxSum;

    /**
     * 流水缴税后的金额
     */
    @JsonField("aftertax_sum")
    private String afterTaxSum;

    /**
     * 流水提现日期
     */
    @JsonField("withdraw_dt")
    private String withdrawDt;


    /**
     * Read from withdraw_dt and kept apart from applyDate, which comes from apply_dt, so each
     * record carries both dates.
     */
    public String getWithdrawDt() {
        return withdrawDt;
    }

    public void setWithdrawDt(String withdrawDt) {
        this.withdrawDt = withdrawDt;
    }

    /**
     * This value comes from the withdraw_id key, the same key IncomeFromDetailInfo reads into
     * withdrawId, so the two can be matched.
     */
    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * Filled from bank_branch, the key that InquiryAccountBankCardInfo reads into bankNranch.
     */
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 1 is WITHDRAWA_STATE_APPLY_ING and 2 is WITHDRAWA_STATE_ALREADY_SUCCESS. An unset field
     * reads 0, and 0 or any other code matches neither constant.
     */
    public int getWithdrawalState() {
        return withdrawalState;
    }

    public void setWithdrawalState(int withdrawalState) {
        this.withdrawalState = withdrawalState;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getPersonBankName() {
        return personBankName;
    }

    public void setPersonBankName(String personBankName) {
        this.personBankName = personBankName;
    }

    /**
     * Returns the holder_id_number value exactly as stored, with no masking applied in this class.
     */
    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record. It is null
     * until the list has been set.
     */
    public List<IncomeFromDetailInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<IncomeFromDetailInfo> detail) {
        this.detail = detail;
    }

    /**
     * Kept apart from withdrawalAmount and afterTaxSum, and no code here checks that tax plus
     * after-tax equals the withdrawn sum.
     */
    public String getTaxSum() {
        return taxSum;
    }

    public void setTaxSum(String taxSum) {
        this.taxSum = taxSum;
    }

    public String getAfterTaxSum() {
        return afterTaxSum;
    }

    public void setAfterTaxSum(String afterTaxSum) {
        this.afterTaxSum = afterTaxSum;
    }

}
