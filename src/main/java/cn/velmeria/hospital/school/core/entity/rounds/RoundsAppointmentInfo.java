/*
 * Bundles everything gathered for one rounds appointment so it can be passed as one object. It has
 * only getters and no constructor, so values arrive only through deserialization. Each list may be
 * null when nothing was supplied.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;
import java.util.List;

/**
 * 一次查房预约：查房医生、讲课主题、时长（分钟）、是否要 PPT、分诊要求、意向时间（"周三 MM月dd日 HH:mm"）、
 * 诉求、患者病历和科室。放进 Intent 传递，所以是 Serializable。
 */
public class RoundsAppointmentInfo implements Serializable {
    private int doctorId;
    private String lectureTopics;
    private int lengthTime;
    private boolean needPPT;
    private String remarks;
    /**
     * Each entry is a display string, not a parsed date, so any sorting or comparison has to parse
     * it first.
     */
    private List<String> intentionTimeList;
    private String appeal;
    private List<RoundsMedicalDetailsInfo> medicalInfoList;
    /**
     * Elements are boxed Integers, so unboxing a null element throws a NullPointerException.
     */
    private List<Integer> departmentIdList;

    public int getDoctorId() {
        return doctorId;
    }

    public String getLectureTopics() {
        return lectureTopics;
    }

    public int getLengthTime() {
        return lengthTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<String> getIntentionTimeList() {
        return intentionTimeList;
    }

    public String getAppeal() {
        return appeal;
    }

    public List<RoundsMedicalDetailsInfo> getMedicalInfoList() {
        return medicalInfoList;
    }

    public List<Integer> getDepartmentIdList() {
        return departmentIdList;
    }

    public boolean isNeedPPT() {
        return needPPT;
    }
}
