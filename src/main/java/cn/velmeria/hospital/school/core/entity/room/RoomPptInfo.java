/*
 * Mutable bean of six int values for one room record. Each is tagged with a snake_case @JsonField
 * name that the Java name turns into camelCase, such as room_id for roomId. Every field has a
 * getter and setter, and a toString prints them all.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomPptInfo {

    @JsonField("id")
    private int id;
    @JsonField("room_id")
    private int roomId;
    @JsonField("material_id")
    private int materialId;
    @JsonField("play_status")
    private int playStatus;
    @JsonField("op_uid")
    private int opUid;
    /**
     * insert_dt is an int here, while DoctorScheduleInfo keeps its insert_dt as a String, so
     * moving that value between the two classes needs a conversion.
     */
    @JsonField("insert_dt")
    private int insertDt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getOpUid() {
        return opUid;
    }

    public void setOpUid(int opUid) {
        this.opUid = opUid;
    }

    public int getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(int insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Prints all six fields in declaration order, for example RoomPptInfo{id=1, roomId=2, ...}. A
     * newly added field appears here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "RoomPptInfo{" +
                "id=" + id +
                ", roomId=" + roomId +
                ", materialId=" + materialId +
                ", playStatus=" + playStatus +
                ", opUid=" + opUid +
                ", insertDt=" + insertDt +
                '}';
    }
}
