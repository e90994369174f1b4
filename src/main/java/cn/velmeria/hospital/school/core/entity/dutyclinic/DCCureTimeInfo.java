/*
 * Serializable value object for a time slot whose seven fields are bound to JSON keys by JsonField
 * and reached through plain getters and setters. The week number, reception, recommendation flag
 * and type are ints, so they read 0 until set. The time frame and the begin and end values are
 * strings kept exactly as given. toString lists every field for logging.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCCureTimeInfo implements Serializable {

    @JsonField(value = "week_num")
    private int weekNum;
    @JsonField(value = "reception_dt")
    private int receptionDt;
    @JsonField(value = "time_frame")
    private String timeFrame;
    /**
     * Stored as an int flag rather than a boolean, so callers compare it against numbers. This
     * class neither interprets nor checks the value.
     */
    @JsonField(value = "is_recommend")
    private int isRecommend;
    @JsonField(value = "begin_dt")
    private String beginDt;
    @JsonField(value = "end_dt")
    private String endDt;
    @JsonField(value = "type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getReceptionDt() {
        return receptionDt;
    }

    public void setReceptionDt(int receptionDt) {
        this.receptionDt = receptionDt;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * Int fields print bare and string fields print quoted, so a null string appears as 'null'.
     */
    @Override
    public String toString() {
        return "DCCureTimeInfo{" +
                "weekNum=" + weekNum +
                ", receptionDt=" + receptionDt +
                ", timeFrame='" + timeFrame + '\'' +
                ", isRecommend=" + isRecommend +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", type=" + type +
                '}';
    }
}
