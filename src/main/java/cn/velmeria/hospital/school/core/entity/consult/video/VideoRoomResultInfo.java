/*
 * Holds one PPCP video-room reply or notification, built by parseJson from callback JSON text
 * through JsonHelper, which fills each field from the key named in its JsonField annotation. Every
 * server key carries a leading underscore, so the annotation keys must keep it to match. The class
 * has getters only and no setters, so its fields keep whatever the parse gave them. The user type,
 * seat and audio/video type are stored as int but handed out as byte, which is the width callers
 * receive.
 */
package cn.velmeria.hospital.school.core.entity.consult.video;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.room.RoomResultReserved;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPCP 视频房间的应答或通知：房间号、PVS 地址和端口、自己的 ssrc、成员列表，
 * 以及通知涉及的用户（ID、名字、类型、座位、音视频类型、发言座位位、房间操作、视频类型）、
 * 订阅到的 ssrc 列表和附加的房间信息。
 */
public class VideoRoomResultInfo {
    @JsonField("_roomID")
    private int roomID;
    @JsonField("_pvsUrl")
    private String pvsUrl;
    @JsonField("_pvsIP")
    private String pvsIP;
    @JsonField("_videoPort")
    private int videoPort;
    @JsonField("_videoSsrc")
    private int videoSsrc;
    @JsonField("_memberList")
    private List<VideoRoomMember> memberList;
    @JsonField("_userID")
    private int userID;
    @JsonField("_userName")
    private String userName;
    @JsonField("_userType")
    private int userType;
    @JsonField("_userSeat")
    private int userSeat;
    @JsonField("_avType")
    private int avType;
    /**
     * The field and its getter are spelled seatSate while the JSON key is _seatState; the
     * annotation alone links them, so renaming the field is safe but changing the key string
     * breaks the mapping.
     */
    @JsonField("_seatState")
    private int seatSate;
    @JsonField("_operation")
    private int operation;
    @JsonField("_videoType")
    private int videoType;
    @JsonField("_ssrcList")
    private List<VideoInfo> ssrcList;
    @JsonField("_resultReserved")
    private RoomResultReserved resultReserved;

    public int getRoomID() {
        return roomID;
    }

    public String getPvsUrl() {
        return pvsUrl;
    }

    public String getPvsIP() {
        return pvsIP;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public int getVideoSsrc() {
        return videoSsrc;
    }

    public List<VideoRoomMember> getMemberList() {
        return memberList;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getSeatSate() {
        return seatSate;
    }

    public int getOperation() {
        return operation;
    }

    public int getVideoType() {
        return videoType;
    }

    public List<VideoInfo> getSsrcList() {
        return ssrcList;
    }

    public RoomResultReserved getResultReserved() {
        return resultReserved;
    }

    /**
     * The cast keeps only the low 8 bits, so values above 127 wrap: 200 comes back as -56 and 300
     * as 44; the same holds for getUserSeat and getAvType.
     */
    public byte getUserType() {
        return (byte) userType;
    }

    public byte getUserSeat() {
        return (byte) userSeat;
    }

    public byte getAvType() {
        return (byte) avType;
    }

    /**
     * 解析 PPCP 回调带的 JSON 文本；不是 JSON 时返回 null。
     */
    public static VideoRoomResultInfo parseJson(String data) {
        // Only a JSONException, such as text that is not a JSON object, is caught and turned into
        // null, so callers must check the result before using it.
        try {
            return JsonHelper.toObject(new JSONObject(data), VideoRoomResultInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
