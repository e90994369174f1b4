/*
 * Holds one row of the schedule date list: a date label, a week label, and the ScheduleOrImageInfo
 * entries shown under them.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;

import java.util.List;

/**
 * 排班日期列表item
 */

public class AdapterSchedule {
    public String date;
    public String week;
    public List<ScheduleOrImageInfo> list;
}
