/*
 * Describes one row of an inquiry record list: patient name, age, sex and avatar, the inquiry and
 * patient ids, the end time, and pay, refund and prescription state codes. It is filled through
 * the annotated fields or the setters, and implements Parcelable so a row can be handed to another
 * Android component. writeToParcel and the Parcel constructor must agree field by field on order
 * and type, because a Parcel carries no field names.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class InquiryRecordListInfo implements Parcelable {
    //患者姓名
    @JsonField("patient_name")
    private String patient_name;
    //2008 退款，2002 待支付，其它正常
    @JsonField("pay_state")
    private int pay_state;
    //患者年龄
    @JsonField("patient_age")
    private int patient_age;
    //联系人性别 1（男），2（女）
    @JsonField("patient_sex")
    private int patient_sex;
    //问诊结束unix时间戳，单位s
    @JsonField("end_dt")
    private long end_dt;
    //问诊患者头像
    @JsonField("avatar_url")
    private String avatar_url;
    //问诊订单id
    @JsonField("inquiry_id")
    private String inquiry_id;
    //患者id
    @JsonField("patient_id")
    private String patient_id;
    //退款状态
    @JsonField("refund_state")
    private int refund_state;
    //处方状态
    @JsonField("rp_state")
    private int rpState;

    public InquiryRecordListInfo() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them, pairing readString with
     * writeString, readInt with writeInt and readLong with writeLong. For example, end_dt sits
     * fifth as a long, so reading it as an int would shift every later field.
     */
    protected InquiryRecordListInfo(Parcel in) {
        this.patient_name = in.readString();
        this.pay_state = in.readInt();
        this.patient_age = in.readInt();
        this.patient_sex = in.readInt();
        this.end_dt = in.readLong();
        this.avatar_url = in.readString();
        this.inquiry_id = in.readString();
        this.patient_id = in.readString();
        this.refund_state = in.readInt();
        this.rpState = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild rows from a Parcel. newArray only allocates
     * a null-filled array of the requested size.
     */
    public static final Creator<InquiryRecordListInfo> CREATOR = new Creator<InquiryRecordListInfo>() {
        @Override
        public InquiryRecordListInfo createFromParcel(Parcel source) {
            return new InquiryRecordListInfo(source);
        }

        @Override
        public InquiryRecordListInfo[] newArray(int size) {
            return new InquiryRecordListInfo[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors, which matches what is written here: only
     * strings and numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. A null string field is written as null and comes back as null from
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patient_name);
        dest.writeInt(this.pay_state);
        dest.writeInt(this.patient_age);
        dest.writeInt(this.patient_sex);
        dest.writeLong(this.end_dt);
        dest.writeString(this.avatar_url);
        dest.writeString(this.inquiry_id);
        dest.writeString(this.patient_id);
        dest.writeInt(this.refund_state);
        dest.writeInt(this.rpState);
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public int getPatient_age() {
        return patient_age;
    }

    public void setPatient_age(int patient_age) {
        this.patient_age = patient_age;
    }

    public int getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(int patient_sex) {
        this.patient_sex = patient_sex;
    }

    public long getEnd_dt() {
        return end_dt;
    }

    public void setEnd_dt(long end_dt) {
        this.end_dt = end_dt;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public int getRpState() {
        return rpState;
    }

    public void setRpState(int rpState) {
        this.rpState = rpState;
    }
}
