/*
 * Describes one duty-clinic project read from JSON. It carries the flags that decide whether data
 * entry and an informed-consent step apply, plus the consent form itself.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 一个值班门诊项目：项目 ID、名称、是否要填写资料（1 要）、是否要知情同意（"1" 要）及是否已签（"0" 未签）
 * 和知情同意书。放进 Intent 传递，所以是 Serializable。
 */
public class DCProjectInfo implements Serializable {
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("is_filling")
    private int isFilling;
    /**
     * Unlike isFilling, both consent flags are Strings, so compare them as text, for example
     * "1".equals(askConsent); a null value means the key was not set.
     */
    @JsonField("ask_consent")
    private String askConsent;
    @JsonField("sign_consent")
    private String signConsent;
    /**
     * The key is spelled projece_consent and must match the server's spelling exactly for the form
     * to be read. Java serialization writes this nested object too, so its type must be
     * Serializable whenever the field is non-null.
     */
    @JsonField("projece_consent")
    private DCProjectConsentInfo projeceConsent;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIsFilling() {
        return isFilling;
    }

    public String getAskConsent() {
        return askConsent;
    }

    public String getSignConsent() {
        return signConsent;
    }

    public DCProjectConsentInfo getProjeceConsent() {
        return projeceConsent;
    }
}
