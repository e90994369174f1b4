/*
 * Holds one picture record for a doctor: string ids and phone number, int codes for source, data
 * type, picture type and audit state, an insert time string and two URL strings. Fields carry
 * @JsonField keys and plain getters and setters read and assign them with no checks.
 * PreDoctorRealNameAuthInfo keeps a list of these records.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 获取医生执照信息
 */
public class PreDoctorPictureListInfo {

    @JsonField("picture_id")
    private String pictureId;

    @JsonField("phone_num")
    private String phoneNum;

    @JsonField("data_id")
    private String dataId;

    /**
     * fromType, dataType, pictureType and auditState are ints, so each reads as 0 when never set,
     * and 0 cannot be told apart from an unset value.
     */
    @JsonField("from_type")
    private int fromType;

    @JsonField("data_type")
    private int dataType;

    @JsonField("picture_name")
    private String pictureName;

    @JsonField("picture_type")
    private int pictureType;

    @JsonField("audit_state")
    private int auditState;

    /**
     * insertDt is kept as a raw String; no date parsing happens here.
     */
    @JsonField("insert_dt")
    private String insertDt;

    /**
     * pictureUrl and pictureUrlS come from two separate keys and are set independently; neither is
     * derived from the other.
     */
    @JsonField("picture_url")
    private String pictureUrl;

    @JsonField("picture_url_s")
    private String pictureUrlS;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrlS() {
        return pictureUrlS;
    }

    public void setPictureUrlS(String pictureUrlS) {
        this.pictureUrlS = pictureUrlS;
    }
}
