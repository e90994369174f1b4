/*
 * Mutable bean for a room result whose @JsonField names all begin with an underscore that the Java
 * field names drop, so _scroll becomes scroll. It mixes strings, ints, a list of RoomSeatState and
 * one nested RoomBannerInfo, so a single instance carries the banner data of that other class.
 * Accessors are laid out in alphabetical order of field name rather than declaration order, and no
 * toString is defined.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class RoomResultReserved {
    @JsonField("_scroll")
    private String scroll;
    @JsonField("_areaID")
    private int areaID;
    @JsonField("_display")
    private String display;
    /**
     * The tag, the field and the accessors getEsolution and setEsolution all use the spelling
     * esolution. Changing the tag's spelling is a separate step from renaming the Java members.
     */
    @JsonField("_esolution")
    private int esolution;
    @JsonField("_http1")
    private String http1;
    @JsonField("_http2")
    private String http2;
    @JsonField("_pcsUrl")
    private String pcsUrl;
    @JsonField("_pvsUrl")
    private String pvsUrl;
    @JsonField("_rtmp1")
    private String rtmp1;
    @JsonField("_rtmp2")
    private String rtmp2;
    @JsonField("_separateType")
    private int separateType;
    @JsonField("_avType")
    private int avType;
    @JsonField("_userType")
    private int userType;
    @JsonField("_roomCoding")
    private int roomCoding;
    /**
     * A List of RoomSeatState that, like every reference field here, is null until set, so callers
     * must check it before iterating.
     */
    @JsonField("_seatInfo")
    private List<RoomSeatState> seatInfo;
    @JsonField("_isDisHosNum")
    private int isDisHosNum;
    /**
     * Nested RoomBannerInfo under the _sceneInfo tag; the Java name sceneInfo does not mention the
     * banner type it holds.
     */
    @JsonField("_sceneInfo")
    private RoomBannerInfo sceneInfo;
    @JsonField("_forbidType")
    private int forbidType;

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public int getAvType() {
        return avType;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getEsolution() {
        return esolution;
    }

    public void setEsolution(int esolution) {
        this.esolution = esolution;
    }

    public int getForbidType() {
        return forbidType;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    public String getHttp1() {
        return http1;
    }

    public void setHttp1(String http1) {
        this.http1 = http1;
    }

    public String getHttp2() {
        return http2;
    }

    public void setHttp2(String http2) {
        this.http2 = http2;
    }

    public int getIsDisHosNum() {
        return isDisHosNum;
    }

    public void setIsDisHosNum(int isDisHosNum) {
        this.isDisHosNum = isDisHosNum;
    }

    public String getPcsUrl() {
        return pcsUrl;
    }

    public void setPcsUrl(String pcsUrl) {
        this.pcsUrl = pcsUrl;
    }

    public String getPvsUrl() {
        return pvsUrl;
    }

    public void setPvsUrl(String pvsUrl) {
        this.pvsUrl = pvsUrl;
    }

    public int getRoomCoding() {
        return roomCoding;
    }

    public void setRoomCoding(int roomCoding) {
        this.roomCoding = roomCoding;
    }

    public String getRtmp1() {
        return rtmp1;
    }

    public void setRtmp1(String rtmp1) {
        this.rtmp1 = rtmp1;
    }

    public String getRtmp2() {
        return rtmp2;
    }

    public void setRtmp2(String rtmp2) {
        this.rtmp2 = rtmp2;
    }

    public RoomBannerInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(RoomBannerInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public String getScroll() {
        return scroll;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing seats through the result
     * changes this object.
     */
    public List<RoomSeatState> getSeatInfo() {
        return seatInfo;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here.
     */
    public void setSeatInfo(List<RoomSeatState> seatInfo) {
        this.seatInfo = seatInfo;
    }

    public int getSeparateType() {
        return separateType;
    }

    public void setSeparateType(int separateType) {
        this.separateType = separateType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
