/*
 * A serializable pair of display strings for one day: week holds its short week name and day holds
 * its date.
 */
package cn.velmeria.hospital.school.view.timetable;

import java.io.Serializable;

/**
 * One day of a visiting week: its short week name ("周一") and its date ("2020.03.05"). Passed
 * between screens as an intent extra.
 */
public class WeekDayInfo implements Serializable {
    public String week;
    public String day;
}
