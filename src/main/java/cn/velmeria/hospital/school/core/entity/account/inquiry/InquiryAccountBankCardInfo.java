/*
 * Holds a bank card's holder name, branch and account number, each read from the JSON key in its
 * @JsonField annotation. WithdrawalRecordInfo uses it as its bank_info part.
 */
package cn.velmeria.hospital.school.core.entity.account.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class InquiryAccountBankCardInfo implements Serializable {

    /**
     * 银行卡户主姓名
     */
    @JsonField("person_bank_name")
    private String bankCardUserName;

    /**
     * 开户支行
     */
    @JsonField("bank_branch")
    private String bankNranch;

    /**
     * 银行账号（银行卡号）
     */
    @JsonField("bank_no")
    private String bankNo;

    public String getBankCardUserName() {
        return bankCardUserName;
    }

    public void setBankCardUserName(String bankCardUserName) {
        this.bankCardUserName = bankCardUserName;
    }

    /**
     * Returns the value read from the bank_branch key.
     */
    public String getBankNranch() {
        return bankNranch;
    }

    public void setBankNranch(String bankNranch) {
        this.bankNranch = bankNranch;
    }

    public String getBankNo() {
        return bankNo;
    }

    /**
     * The number is kept as a String, so any leading zeros stay as sent.
     */
    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
