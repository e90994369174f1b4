/*
 * Card details parsed from real_name, card_num and bank_name. Setters let the object also be
 * filled or edited in code before it is passed back. cardNum is a String, which keeps leading
 * zeros and digits beyond the range of a long.
 */
package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 医生的提现银行卡：持卡人、卡号和开户行。网页绑卡后通过 Intent（"data"）回传，所以是 Serializable。
 */
public class BankCardInfo implements Serializable {
    @JsonField("real_name")
    private String realName;
    @JsonField("card_num")
    private String cardNum;
    @JsonField("bank_name")
    private String bankName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
