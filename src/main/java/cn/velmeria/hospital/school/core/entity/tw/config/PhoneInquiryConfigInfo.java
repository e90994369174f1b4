/*
 * Holds the phone-inquiry settings nested inside InquiryConfigInfo: a phone number and a pi_time
 * value, both kept as raw strings under JsonField keys.
 */
package cn.velmeria.hospital.school.core.entity.tw.config;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PhoneInquiryConfigInfo {
    @JsonField(value = "phone_number")
    private String phone_number;
    /**
     * pi_time is kept as text, so any parsing or formatting of the time is left to callers.
     */
    @JsonField(value = "pi_time")
    private String pi_time;

    public PhoneInquiryConfigInfo() {
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPi_time() {
        return pi_time;
    }

    public void setPi_time(String pi_time) {
        this.pi_time = pi_time;
    }

    @Override
    public String toString() {
        return "PhoneInquiryConfigInfo{" +
                "phone_number='" + phone_number + '\'' +
                ", pi_time='" + pi_time + '\'' +
                '}';
    }
}
