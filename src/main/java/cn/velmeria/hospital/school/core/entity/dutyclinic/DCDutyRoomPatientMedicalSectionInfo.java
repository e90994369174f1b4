/*
 * Wraps a DCDutyRoomPatientMedical as a row for a sectioned list built on SectionEntity from
 * BaseRecyclerViewAdapterHelper. The two-argument constructor makes a header row from a header
 * string, and the one-argument constructor makes a content row holding the record. Neither
 * constructor sets date, so it stays null until setDate is called.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 *  值班门诊病历分组item
 */

public class DCDutyRoomPatientMedicalSectionInfo extends SectionEntity<DCDutyRoomPatientMedical> {
    private String date;

    public DCDutyRoomPatientMedicalSectionInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DCDutyRoomPatientMedicalSectionInfo(DCDutyRoomPatientMedical sessionMenuItem) {
        super(sessionMenuItem);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
