/*
 * Carries the body of a seat-change notification: the "_msgContent" JSON array becomes a list of
 * RoomSeatState, with one entry per seat.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 座位改变通知（305）：各座位的状态。
 */
public class RoomSeatChangeResult {
    @JsonField("_msgContent")
    private List<RoomSeatState> msgContent;

    public List<RoomSeatState> getMsgContent() {
        return msgContent;
    }
}
