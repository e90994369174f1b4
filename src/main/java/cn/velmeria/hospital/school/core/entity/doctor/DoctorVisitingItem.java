/*
 * One visiting slot that is both parsed from JSON and edited locally through setters, then passed
 * whole through Java serialization. The begin and end times stay as text in the dotted form, so
 * comparing them relies on string order rather than on a parsed time.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 医生的一个出诊时段：类型（2 为全天）、星期几（1-7）、开始和结束时间（"08.30" 形式）、是否推荐，
 * 以及在排班表里是否被选中。
 */
public class DoctorVisitingItem implements Serializable {
    @JsonField("type")
    private int type;
    @JsonField("week_num")
    private int weekNum;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    /**
     * Has no JsonField key, so it is local selection state: false after parsing and changed only
     * through setChoice.
     */
    private boolean choice;
    /**
     * Read from is_recommend and given no setter, so only the server decides whether a slot is
     * recommended.
     */
    @JsonField("is_recommend")
    private boolean recommend;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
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

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
