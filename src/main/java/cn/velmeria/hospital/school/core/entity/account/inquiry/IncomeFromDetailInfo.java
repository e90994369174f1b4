/*
 * Carries one income entry of a withdrawal: its own id and the id of the withdrawal it belongs to,
 * a payout channel code, the paid, tax and after-tax amounts, and a voucher image URL. Each field
 * is bound to the JSON key named in its @JsonField annotation. The amounts stay Strings as
 * received, so no arithmetic or rounding happens here.
 */
package cn.velmeria.hospital.school.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 收入来源详情返回数据
 */
public class IncomeFromDetailInfo implements Serializable {


    /**
     * 流水发放渠道 LM
     */
    public final static int PAY_CHANNEL_LM = 1;

    /**
     * 流水发放渠道 GZQS
     */
    public final static int PAY_CHANNEL_GZQS = 2;

    /**
     * 流水记录  id
     */
    @JsonField("detail_id")
    private String detailId;

    /**
     * 提现记录 id
     */
    @JsonField("withdraw_id")
    private String withdrawId;

    /**
     * 流水发放渠道
     */
    @JsonField("pay_channel")
    private int payChannel;

    /**
     * 流水提现金额
     */
    @JsonField("pay_sum")
    private String paySum;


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
     * 转账凭证图片
     */
    @JsonField("payment_voucher_img_url")
    private String paymentVoucherImgUrl;


    /**
     * Returns the payment_voucher_img_url value unchanged, or null until it has been set.
     */
    public String getPaymentVoucherImgUrl() {
        return paymentVoucherImgUrl;
    }

    public void setPaymentVoucherImgUrl(String paymentVoucherImgUrl) {
        this.paymentVoucherImgUrl = paymentVoucherImgUrl;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    /**
     * Compare the result with PAY_CHANNEL_LM (1) or PAY_CHANNEL_GZQS (2). An int field that was
     * never set reads 0, which matches neither constant.
     */
    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public String getTaxSum() {
        return taxSum;
    }

    public void setTaxSum(String taxSum) {
        this.taxSum = taxSum;
    }

    /**
     * Stored apart from paySum and taxSum, and nothing in this class checks that the three values
     * agree.
     */
    public String getAfterTaxSum() {
        return afterTaxSum;
    }

    public void setAfterTaxSum(String afterTaxSum) {
        this.afterTaxSum = afterTaxSum;
    }
}
