/*
 * Getter-only model parsed from the room list, whose keys carry a leading underscore, such as
 * "_roomID".
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一个多人会议室（PPCP 房间列表的一项）：房间 ID 和名称。
 */
public class RoomListInfo {
    @JsonField("_roomID")
    private int roomID;
    @JsonField("_roomName")
    private String roomName;

    public int getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }
}
