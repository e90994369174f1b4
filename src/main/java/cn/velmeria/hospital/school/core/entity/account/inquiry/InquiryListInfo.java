/*
 * Describes one consultation income row: the user, the doctor, the consultation type, its
 * financial state, the trade amounts (original income, doctor's share, scale) and the post,
 * refund-limit, refund, withdraw and entry dates. Type and state are ints, meant to be compared
 * with the class's constant codes. Every amount and date stays a String as received, so callers
 * parse or format them themselves.
 */
package cn.velmeria.hospital.school.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 问诊返回数据类
 */
public class InquiryListInfo implements Serializable {


    /**
     * 问诊类型 视频通话（9：图文，11：电话）
     */
    public final static int INQUIRY_TYPE_VIDEO= 4;


    /**
     * 问诊类型 图文问诊
     */
    public final static int INQUIRY_TYPE_TX_IMG= 9;


    /**
     * 问诊类型 电话问诊
     */
    public final static int INQUIRY_TYPE_PHONE= 11;

    /**
     * 1:未到账
     */
    public final static int FINANCIAL_STATE_NO_IN_ACCOUNT = 1;

    /**
     * 2:可提现
     */
    public final static int FINANCIAL_STATE_CAN_WITHDRAWAL = 2;

    /**
     * 3:提现中
     */
    public final static int FINANCIAL_STATE_WITHDRAWAL_ING = 3;

    /**
     * 4:已提现
     */
    public final static int FINANCIAL_STATE_ALREADY_WITHDRAWAL = 4;

    /**
     * 5:已退款
     */
    public final static int FINANCIAL_STATE_ALREADY_REFUND = 5;

    /**
     * 用户ID
     */
    @JsonField("user_id")
    private String userId;

    /**
    * 用户名字
    */
    @JsonField("user_name")
    private String userName;

    /**
     * 问诊ID
     */
    @JsonField("inquiry_id")
    private String inquiryId;

    /**
     * 问诊类型（4：视频，9：图文，11：电话）
     */
    @JsonField("inquiry_type")
    private int inquiryType;

    /**
     * 问诊状态 1：未到账，2：可提现，3：提现中，4：已提现，5：已退款
     */
    @JsonField("financial_state")
    private int financialState;

    /**
     * 医生ID
     */
    @JsonField("doc_uid")
    private String docId;

    /**
     * 医生姓名
     */
    @JsonField("doc_name")
    private String docName;

    /**
     * 交易类型
     */
    @JsonField("trade_type")
    private int tradeType;

    /**
     * 交易金额
     */
    @JsonField("trade_value")
    private String tradeValue;

    /**
     * 原收入
     */
    @JsonField("original_price")
    private String originalPrice;

    /**
     * 医生实收
     */
    @JsonField("doctor_gainsharing")
    private String doctorGainsharing;

    /**
     * 医院分成
     */
    @JsonField("scale")
    private String scale;

    /**
     * 提现ID
     */
    @JsonField("withdraw_id")
    private String withdrawId;

    /**
     * 提交时间
     */
    @JsonField("post_dt")
    private String postDt;

    /**
     * 截止退款日期
     */
    @JsonField("refund_limit_dt")
    private String refundLimitDt;

    /**
     * 退款日期
     */
    @JsonField("refund_dt")
    private String refundDt;

    /**
     * 提现日期
     */
    @JsonField("withdraw_dt")
    private String withdrawDt;

    /**
     * 入账日期
     */
    @JsonField("insert_dt")
    private String insertDt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * Expected values are INQUIRY_TYPE_VIDEO (4), INQUIRY_TYPE_TX_IMG (9) and INQUIRY_TYPE_PHONE
     * (11). The codes are not consecutive, so test them by equality, not by range. An unset field
     * reads 0, which none of them match.
     */
    public int getInquiryType() {
        return inquiryType;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    /**
     * The codes 1 to 5 follow the FINANCIAL_STATE_ constants; for example, 2 means the amount can
     * be withdrawn and 3 means a withdrawal is under way. A field that was never set reads 0,
     * which matches no constant.
     */
    public int getFinancialState() {
        return financialState;
    }

    public void setFinancialState(int financialState) {
        this.financialState = financialState;
    }

    /**
     * Filled from the doc_uid key.
     */
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * This class defines no constants for trade type, so the meaning of its values is not fixed
     * here.
     */
    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeValue() {
        return tradeValue;
    }

    public void setTradeValue(String tradeValue) {
        this.tradeValue = tradeValue;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Kept beside originalPrice and scale as separate strings, and this class never derives one of
     * them from the others.
     */
    public String getDoctorGainsharing() {
        return doctorGainsharing;
    }

    public void setDoctorGainsharing(String doctorGainsharing) {
        this.doctorGainsharing = doctorGainsharing;
    }

    /**
     * Returns the raw scale string; nothing here decides whether it is a ratio or an amount.
     */
    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Read from the same withdraw_id key that IncomeFromDetailInfo and WithdrawalRecordItemInfo
     * read, so the values can be matched against each other.
     */
    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    public String getPostDt() {
        return postDt;
    }

    public void setPostDt(String postDt) {
        this.postDt = postDt;
    }

    /**
     * The deadline is a raw string, so comparing it with the current time means parsing it first,
     * in whatever format the data uses.
     */
    public String getRefundLimitDt() {
        return refundLimitDt;
    }

    public void setRefundLimitDt(String refundLimitDt) {
        this.refundLimitDt = refundLimitDt;
    }

    public String getRefundDt() {
        return refundDt;
    }

    public void setRefundDt(String refundDt) {
        this.refundDt = refundDt;
    }

    public String getWithdrawDt() {
        return withdrawDt;
    }

    public void setWithdrawDt(String withdrawDt) {
        this.withdrawDt = withdrawDt;
    }

    /**
     * Like the other date getters, this returns the raw string, or null until it has been set.
     */
    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }


}
