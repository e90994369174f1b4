/*
 * Holds inquiry settings: one InquiryItemConfigInfo for the im channel, one for the phone channel,
 * and a do-not-disturb begin and end time kept as plain strings. Both nested objects are also
 * Serializable, so the whole object graph can go through Java serialization. toString prints the
 * nested objects through their own toString.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class InquiryConfigureInfo implements Serializable {
    public static final int INQUIRU_CONFIGURE_OPEN_TYPE = 1;

    @JsonField("im")
    private InquiryItemConfigInfo im;
    @JsonField("phone")
    private InquiryItemConfigInfo phone;
    /**
     * The begin and end times stay as unparsed strings, and nothing here checks their format or
     * that the begin time comes before the end time.
     */
    @JsonField("not_disturb_bt")
    private String notDisturbBeginTime;
    @JsonField("not_disturb_et")
    private String notDisturbEndTiem;

    public InquiryItemConfigInfo getIm() {
        return im;
    }

    public void setIm(InquiryItemConfigInfo im) {
        this.im = im;
    }

    public InquiryItemConfigInfo getPhone() {
        return phone;
    }

    public void setPhone(InquiryItemConfigInfo phone) {
        this.phone = phone;
    }

    public String getNotDisturbBeginTime() {
        return notDisturbBeginTime;
    }

    public void setNotDisturbBeginTime(String notDisturbBeginTime) {
        this.notDisturbBeginTime = notDisturbBeginTime;
    }

    public String getNotDisturbEndTiem() {
        return notDisturbEndTiem;
    }

    public void setNotDisturbEndTiem(String notDisturbEndTiem) {
        this.notDisturbEndTiem = notDisturbEndTiem;
    }

    @Override
    public String toString() {
        return "InquiryConfigureInfo{" +
                "im=" + im +
                ", phone=" + phone +
                ", notDisturbBeginTime='" + notDisturbBeginTime + '\'' +
                ", notDisturbEndTiem='" + notDisturbEndTiem + '\'' +
                '}';
    }
}
