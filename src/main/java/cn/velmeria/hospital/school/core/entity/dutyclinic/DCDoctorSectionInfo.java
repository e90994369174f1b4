/*
 * Adapts DCDoctorInfo to the grouped-list library's SectionEntity, which keeps a header flag, a
 * header text and one item in its field t. Doctor rows are made with the constructor and then
 * given their doctor through initWithDoctorInfo; every getter then reads through t.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 分组医生列表的一行：标题行只有 header，医生行包着一位 DCDoctorInfo，并记下查到的在线状态。
 */
public class DCDoctorSectionInfo extends SectionEntity<DCDoctorInfo> {
    /**
     * Written only through setOnlineState; parsing DCDoctorInfo never fills it, so it stays 0
     * until the caller sets it.
     */
    private int onlineState;

    /**
     * The library constructor sets only the header flag and text, so t is null until
     * initWithDoctorInfo runs.
     */
    public DCDoctorSectionInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * 把这一行设为医生行。
     */
    public DCDoctorSectionInfo initWithDoctorInfo(DCDoctorInfo doctorInfo) {
        t = doctorInfo;
        return this;
    }

    /**
     * Every getter from here down dereferences t, so calling one on a row where initWithDoctorInfo
     * was never run, such as a header row, throws NullPointerException.
     */
    public int getUserId() {
        return t.getUserId();
    }

    public String getRealName() {
        return t.getRealName();
    }

    public String getDoctorLevel() {
        return t.getDoctorLevel();
    }

    public String getHospitalName() {
        return t.getHospitalName();
    }

    public String getDepartmentName() {
        return t.getDepartmentName();
    }

    public int getDuty_state() {
        return t.getDutyState();
    }

    public int getIsReserve() {
        return t.getIsReserve();
    }
}
