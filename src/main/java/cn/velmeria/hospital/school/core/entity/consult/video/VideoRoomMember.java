/*
 * JSON model of a room member. Name, user type, ID and video type have setters, so room code can
 * change them after parsing, while avType, seat and status stay as parsed. status is a byte of bit
 * flags from the class comment, tested with masks such as status & 8.
 */
package cn.velmeria.hospital.school.core.entity.consult.video;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 视频房间的一个成员：用户 ID、名字、用户类型、音视频类型（0 视频, 1 语音）、座位、
 * 状态位（1 PPT, 2, 8 隐藏, 16 视频文件, 64 共享）和要订阅的视频类型。
 */
public class VideoRoomMember {
    @JsonField("_userID")
    private int userId;
    @JsonField("_userName")
    private String userName;
    @JsonField("_userType")
    private int userType;
    @JsonField("_avType")
    private int avType;
    @JsonField("_seat")
    private int seat;
    /**
     * Flags can combine; for example, 72 means both 8 (hidden) and 64 (sharing) are set.
     */
    @JsonField("_status")
    private byte status;
    /**
     * The video type to subscribe to; it can be replaced through setVideoType after parsing.
     */
    @JsonField("_videoType")
    private int videoType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAvType() {
        return avType;
    }

    public byte getStatus() {
        return status;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public byte getSeat() {
        // Narrows the stored int to a byte, keeping only the low 8 bits: 5 stays 5, but 300 would
        // come back as 44.
        return (byte) seat;
    }

    @Override
    public String toString() {
        return "VideoRoomMember{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", avType=" + avType +
                ", seat=" + seat +
                ", status=" + status +
                ", videoType=" + videoType +
                '}';
    }
}
