/*
 * Holds one entry in a project list: id, number, name, abstract and introduction text, a check
 * state, an rp_auth code, and logo and advert image values with their URLs. Its keys match those
 * in PreProjectDetail, but it lacks the delivery and dc fields. Getters and setters only read and
 * assign.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 获取处方项目列表
 */
public class PreProjectItem {

    @JsonField("item_id")
    private String itemId;

    @JsonField("item_no")
    private String itemNo;

    @JsonField("item_name")
    private String itemName;

    /**
     * Mapped to abstractDesc because abstract is a reserved word in Java.
     */
    @JsonField("abstract")
    private String abstractDesc;

    @JsonField("introduce")
    private String introduce;

    /**
     * checkState is an int and reads as 0 when never set.
     */
    @JsonField("check_state")
    private int checkState;

    @JsonField("rp_auth")
    private int rpAuth;

    /**
     * This field is spelled ltdlogo with a lowercase l, so its accessors are getLtdlogo and
     * setLtdlogo, while PreProjectDetail uses getLtdLogo; code copying between the two classes
     * must use each class's own method name.
     */
    @JsonField("ltd_logo")
    private String ltdlogo;

    @JsonField("ltd_logo_url")
    private String ltdLogoUrl;

    @JsonField("ltd_adv_img")
    private String ltdAdvImg;

    @JsonField("ltd_adv_url")
    private String ltdAdvUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAbstractDesc() {
        return abstractDesc;
    }

    public void setAbstractDesc(String abstractDesc) {
        this.abstractDesc = abstractDesc;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public int getRpAuth() {
        return rpAuth;
    }

    public void setRpAuth(int rpAuth) {
        this.rpAuth = rpAuth;
    }

    public String getLtdlogo() {
        return ltdlogo;
    }

    public void setLtdlogo(String ltdlogo) {
        this.ltdlogo = ltdlogo;
    }

    public String getLtdLogoUrl() {
        return ltdLogoUrl;
    }

    public void setLtdLogoUrl(String ltdLogoUrl) {
        this.ltdLogoUrl = ltdLogoUrl;
    }

    public String getLtdAdvImg() {
        return ltdAdvImg;
    }

    public void setLtdAdvImg(String ltdAdvImg) {
        this.ltdAdvImg = ltdAdvImg;
    }

    public String getLtdAdvUrl() {
        return ltdAdvUrl;
    }

    public void setLtdAdvUrl(String ltdAdvUrl) {
        this.ltdAdvUrl = ltdAdvUrl;
    }
}
