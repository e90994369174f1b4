/*
 * Holds the settings of one inquiry channel, the type used for both the im and phone entries of
 * InquiryConfigureInfo: an auth code, a price, a scale string and a phone status. The
 * PHONE_INQUIRY_STATE_* constants are the values phoneStatus is compared with, though the setters
 * store any value.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class InquiryItemConfigInfo implements Serializable {
    public static final int PHONE_INQUIRY_STATE_RESET = 0;
    public static final int PHONE_INQUIRY_STATE_ANY = 1;
    public static final int PHONE_INQUIRY_STATE_NEED_CONFIRM = 2;
    @JsonField("auth")
    private int auth;
    /**
     * Price is a double, so an amount such as 0.1 is held as a binary approximation. Round or
     * format it before showing or summing.
     */
    @JsonField("price")
    private double price;
    @JsonField("scale")
    private String scale;
    //电话问诊状态
    @JsonField("phone_status")
    private int phoneStatus;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public double getPrice() {
        return price;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "InquiryItemConfigInfo{" +
                "auth=" + auth +
                ", price=" + price +
                ", scale='" + scale + '\'' +
                ", phoneStatus=" + phoneStatus +
                '}';
    }
}
