/*
 * Holds the detail of one project: id, number, name, abstract and introduction text, an rp_auth
 * code, logo and advert image values with their URLs, delivery type, a dc id, a has_dc_temp flag,
 * and a check state with its remark. It repeats most keys of PreProjectItem and adds
 * delivery_type, dc_id and has_dc_temp. Getters and setters only read and assign.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 获取学院项目详情
 */
public class PreProjectDetail {

    @JsonField("item_id")
    private String itemId;

    @JsonField("item_no")
    private String itemNo;

    @JsonField("item_name")
    private String itemName;

    /**
     * The key is abstract, but the field is named abstractDesc because abstract is a reserved word
     * in Java and cannot be used as a field name.
     */
    @JsonField("abstract")
    private String abstractDesc;

    @JsonField("introduce")
    private String introduce;

    /**
     * rpAuth is an int code and reads as 0 when never set.
     */
    @JsonField("rp_auth")
    private int rpAuth;

    /**
     * ltdLogo and ltdLogoUrl, and likewise ltdAdvImg and ltdAdvUrl, are separate fields set
     * independently; no URL is derived here.
     */
    @JsonField("ltd_logo")
    private String ltdLogo;

    @JsonField("ltd_adv_img")
    private String ltdAdvImg;

    @JsonField("ltd_logo_url")
    private String ltdLogoUrl;

    @JsonField("ltd_adv_url")
    private String ltdAdvUrl;

    @JsonField("delivery_type")
    private String deliveryType;

    @JsonField("dc_id")
    private String dcId;

    /**
     * hasDcTemp is an int rather than a boolean, so callers compare its number; it reads as 0 when
     * never set.
     */
    @JsonField("has_dc_temp")
    private int hasDcTemp;

    /**
     * checkState and checkDesc are independent; setting a state does not clear or fill the remark.
     */
    @JsonField("check_state")
    private int checkState;

    @JsonField("check_desc")
    private String checkDesc;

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

    public int getRpAuth() {
        return rpAuth;
    }

    public void setRpAuth(int rpAuth) {
        this.rpAuth = rpAuth;
    }

    public String getLtdLogo() {
        return ltdLogo;
    }

    public void setLtdLogo(String ltdLogo) {
        this.ltdLogo = ltdLogo;
    }

    public String getLtdAdvImg() {
        return ltdAdvImg;
    }

    public void setLtdAdvImg(String ltdAdvImg) {
        this.ltdAdvImg = ltdAdvImg;
    }

    public String getLtdLogoUrl() {
        return ltdLogoUrl;
    }

    public void setLtdLogoUrl(String ltdLogoUrl) {
        this.ltdLogoUrl = ltdLogoUrl;
    }

    public String getLtdAdvUrl() {
        return ltdAdvUrl;
    }

    public void setLtdAdvUrl(String ltdAdvUrl) {
        this.ltdAdvUrl = ltdAdvUrl;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDcId() {
        return dcId;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public int getHasDcTemp() {
        return hasDcTemp;
    }

    public void setHasDcTemp(int hasDcTemp) {
        this.hasDcTemp = hasDcTemp;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }
}
