/*
 * Mutable bean holding three strings (logoUrl, rollingText, topleftText). Each field is tagged
 * through @JsonField and is read or written only through its own plain getter and setter, with
 * nothing checked or derived.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomBannerInfo {

    @JsonField("logoUrl")
    private String logoUrl;
    @JsonField("rollingText")
    private String rollingText; //滚动文本
    @JsonField("topleftText")
    private String topleftText; //左上角文本

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRollingText() {
        return rollingText;
    }

    public void setRollingText(String rollingText) {
        this.rollingText = rollingText;
    }

    public String getTopleftText() {
        return topleftText;
    }

    public void setTopleftText(String topleftText) {
        this.topleftText = topleftText;
    }

}
