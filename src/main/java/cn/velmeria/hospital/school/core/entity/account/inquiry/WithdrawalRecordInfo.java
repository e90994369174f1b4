/*
 * Wraps a set of withdrawal records: a total count, a total amount string, the list of
 * WithdrawalRecordItemInfo entries and the bank card they pay into. Each field is bound to the
 * JSON key in its @JsonField annotation.
 */
package cn.velmeria.hospital.school.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class WithdrawalRecordInfo implements Serializable {

    /**
     * 收入来源总条数
     */
    @JsonField("total")
    private int total;

    /**
     * 流水提现总金额
     */
    @JsonField("total_gainsharing")
    private String totalAmount;

    /**
     * The total is a separate field, and nothing here keeps it equal to the size of this list.
     */
    @JsonField("list")
    private List<WithdrawalRecordItemInfo> list;

    @JsonField("bank_info")
    private InquiryAccountBankCardInfo bankInfo;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the stored list itself, so any change made through it alters this object.
     */
    public List<WithdrawalRecordItemInfo> getList() {
        return list;
    }

    public void setList(List<WithdrawalRecordItemInfo> list) {
        this.list = list;
    }

    public InquiryAccountBankCardInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(InquiryAccountBankCardInfo bankInfo) {
        this.bankInfo = bankInfo;
    }
}
