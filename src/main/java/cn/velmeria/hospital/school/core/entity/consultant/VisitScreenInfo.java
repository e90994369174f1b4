/*
 * Mutable filter form filled through setters, with no JSON mapping; it only carries the chosen
 * range and doctor to the code that builds the request.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 就诊人列表的筛选条件：上线时间范围和医生。
 */
public class VisitScreenInfo {
    private String beginDt;
    private String endDt;
    /**
     * Stays 0 until setDoctorId is called, so 0 is what an unset doctor looks like to readers.
     */
    private int doctorId;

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

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }
}
