/*
 * Holds a project's informed-consent data as parsed from JSON. Each String field is bound by
 * @JsonField to a snake_case key. The getters and setters read and write the fields with no
 * checks, so any field may be null when its key is absent.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * describe:项目知情同意书
 */
public class DCProjectConsentInfo implements Serializable {

    @JsonField("consent_btn")
    private String consentBtn;//按钮名称
    @JsonField("consent_icon")
    private String consentIcon;//图标
    @JsonField("consent_icon_url")
    private String consentIconUrl;
    @JsonField("consent_id")
    private String consentId;//类型id
    @JsonField("consent_notice")
    private String consentNotice;//文本内容

    public String getConsentIconUrl() {
        return consentIconUrl;
    }

    public void setConsentIconUrl(String consentIconUrl) {
        this.consentIconUrl = consentIconUrl;
    }

    public String getConsentIcon() {
        return consentIcon;
    }

    public void setConsentIcon(String consentIcon) {
        this.consentIcon = consentIcon;
    }

    public String getConsentId() {
        return consentId;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public String getConsentNotice() {
        return consentNotice;
    }

    public void setConsentNotice(String consentNotice) {
        this.consentNotice = consentNotice;
    }

    public String getConsentBtn() {
        return consentBtn;
    }

    public void setConsentBtn(String consentBtn) {
        this.consentBtn = consentBtn;
    }

    /**
     * Lists four of the five fields and leaves out consentIconUrl, so its value never appears when
     * this object is printed or logged.
     */
    @Override
    public String toString() {
        return "DCProjectConsentInfo{" +
                "consentId='" + consentId + '\'' +
                ", consentNotice='" + consentNotice + '\'' +
                ", consentBtn='" + consentBtn + '\'' +
                ", consentIcon='" + consentIcon + '\'' +
                '}';
    }
}
