/*
 * Keeps the times as raw strings, so the "undecided" test is a string check made by callers; for
 * example, a beginDt of null, "" or any text containing 2099 counts.
 */
package cn.velmeria.hospital.school.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 排班的专科服务：开始、结束时间（开始时间为空或含 2099 表示待定）和首席专家。
 */
public class ScheduleOrImageInfo {
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    /**
     * The chief expert's doctor ID.
     */
    @JsonField("doctor_id")
    private int doctorId;

    public String getBeginDt() {
        return beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public int getDoctorId() {
        return doctorId;
    }
}
