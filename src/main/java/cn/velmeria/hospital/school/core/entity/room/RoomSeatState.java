/*
 * Maps one element of a seat-change list from its underscore-prefixed JSON keys into three int
 * fields. There are no setters, so the values come only from parsing.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一个座位的状态：用户、座位（0 为没有上麦）和是否锁定（0 为未锁定）。
 */
public class RoomSeatState {
    @JsonField("_userID")
    private int userID;
    @JsonField("_seat")
    private int seat;
    @JsonField("_lock")
    private int lock;

    public int getUserID() {
        return userID;
    }

    public int getSeat() {
        return seat;
    }

    public int getLock() {
        return lock;
    }
}
