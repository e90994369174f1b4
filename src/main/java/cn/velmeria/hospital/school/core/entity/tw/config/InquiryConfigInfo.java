/*
 * Wraps inquiry configuration as a phone sub-object of type PhoneInquiryConfigInfo plus an
 * update_time long, both tied to JsonField keys; toString nests the phone object's own text.
 */
package cn.velmeria.hospital.school.core.entity.tw.config;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class InquiryConfigInfo {
    @JsonField(value = "phone")
    private PhoneInquiryConfigInfo phone;
    /**
     * Stays 0 when never set; this class does not fix the unit of the value.
     */
    @JsonField(value = "update_time")
    private long update_time;

    public InquiryConfigInfo() {
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public PhoneInquiryConfigInfo getPhone() {
        return phone;
    }

    public void setPhone(PhoneInquiryConfigInfo phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "InquiryConfigInfo{" +
                "phone=" + phone +
                ", update_time=" + update_time +
                '}';
    }
}
