/*
 * Wraps one ReportTimeIntelVal given to the constructor and returns it through
 * getmReportTimeIntelVal. The field is package-private, so same-package code may reassign it.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.course.ReportTimeIntelVal;

public class ReportTimeIntelValEvent {

    ReportTimeIntelVal mReportTimeIntelVal;

    public ReportTimeIntelValEvent(ReportTimeIntelVal reportTimeIntelVal) {
        this.mReportTimeIntelVal = reportTimeIntelVal;
    }

    public ReportTimeIntelVal getmReportTimeIntelVal() {
        return mReportTimeIntelVal;
    }

    @Override
    public String toString() {
        return "ReportTimeIntelValEvent{" +
                "mReportTimeIntelVal=" + mReportTimeIntelVal +
                '}';
    }
}
