/*
 * One parsed day of sign-in history with getters only. The date, the clock time and the address
 * all stay raw strings.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一天的签到记录：日历日期 (yyyy-MM-dd)、打卡时间、打卡状态 (0 未打卡, 1 正常, 2/3/4 异常) 和地址。
 */
public class TrainSignItem {
    @JsonField("calendar_day")
    private String calendarDay;
    @JsonField("clock_dt")
    private String clockDt;
    @JsonField("clock_state")
    private int clockState;
    @JsonField("address")
    private String address;

    public String getCalendarDay() {
        return calendarDay;
    }

    public String getClockDt() {
        return clockDt;
    }

    public int getClockState() {
        return clockState;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // Produces a form like TrainSignItem{calendarDay='…', clockDt='…', clockState=1,
        // address='…'}. A null string field prints as 'null' inside its quotes.
        return "TrainSignItem{" +
                "calendarDay='" + calendarDay + '\'' +
                ", clockDt='" + clockDt + '\'' +
                ", clockState=" + clockState +
                ", address='" + address + '\'' +
                '}';
    }
}
