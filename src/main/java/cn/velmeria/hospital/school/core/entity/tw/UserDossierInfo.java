/*
 * Holds a patient record summary that can be filled from JsonField keys, built from an InquiryInfo
 * by create, and passed between Android components as a Parcelable. It covers identity, sex,
 * timestamps, the doctor id, a birth string and a VIP flag. create copies the inquiry's patient
 * and doctor data and derives two values: the VIP flag, and the birth string, which comes from the
 * pb entry of the message payload. The Parcel constructor and writeToParcel must handle the nine
 * fields in the same order and with the same types.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class UserDossierInfo implements Parcelable {
    @JsonField(value = "patient_id")
    private int patientId;
    @JsonField(value = "name")
    private String name;
    @JsonField(value = "sex")
    private int sex;
    @JsonField(value = "ask_uid")
    private int askUid;
    @JsonField(value = "create_dt")
    private long createDt;
    @JsonField(value = "finish_dt")
    private long finishDt;
    @JsonField(value = "doc_uid")
    private String docUid;
    @JsonField(value = "birth")
    private String birth;
    //0非vip，1vip
    @JsonField(value = "is_vip")
    private int isVip;

    public UserDossierInfo() {

    }

    protected UserDossierInfo(Parcel in) {
        patientId = in.readInt();
        name = in.readString();
        sex = in.readInt();
        askUid = in.readInt();
        createDt = in.readLong();
        finishDt = in.readLong();
        docUid = in.readString();
        birth = in.readString();
        isVip = in.readInt();
    }

    public static final Creator<UserDossierInfo> CREATOR = new Creator<UserDossierInfo>() {
        @Override
        public UserDossierInfo createFromParcel(Parcel in) {
            return new UserDossierInfo(in);
        }

        @Override
        public UserDossierInfo[] newArray(int size) {
            return new UserDossierInfo[size];
        }
    };

    /**
     * Builds a record from an inquiry. docUid becomes the decimal text of the doctor id, so 123
     * gives "123". isVip is 0 when the VIP order id is null or empty and 1 otherwise.
     */
    public static UserDossierInfo create(InquiryInfo inquiryInfo) {
        UserDossierInfo userDossierInfo = new UserDossierInfo();
        userDossierInfo.setPatientId(inquiryInfo.getPatientId());
        userDossierInfo.setName(inquiryInfo.getPatientName());
        userDossierInfo.setSex(inquiryInfo.getPatientSex());
        userDossierInfo.setAskUid(inquiryInfo.getAskUserId());
        userDossierInfo.setCreateDt(inquiryInfo.getInsertDt());
        userDossierInfo.setFinishDt(inquiryInfo.getFinishDt());
        userDossierInfo.setDocUid(inquiryInfo.getDoctorId() + "");
        userDossierInfo.setIsVip(TextUtils.isEmpty(inquiryInfo.getVipOrderId()) ? 0 : 1);
        // Birth is not a field of the inquiry: it is read from the pb entry of a MsgPayload built
        // from the message content, and every hyphen is removed, so "1990-01-02" is stored as
        // "19900102".
        String msgContent = inquiryInfo.getMsgContent();
        MsgPayload msgPayload = new MsgPayload(msgContent);
        String birth = msgPayload.getString("pb");
        userDossierInfo.setBirth(birth.replace("-", ""));
        return userDossierInfo;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAskUid() {
        return askUid;
    }

    public void setAskUid(int askUid) {
        this.askUid = askUid;
    }

    public long getCreateDt() {
        return createDt;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public long getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public String getDocUid() {
        return docUid;
    }

    public void setDocUid(String docUid) {
        this.docUid = docUid;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * True only for exactly 1; 0 and any other stored value count as non-VIP.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: int, String, int, int, long, long, String, String,
        // int. A new field must be added at the same position on both sides.
        dest.writeInt(patientId);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeInt(askUid);
        dest.writeLong(createDt);
        dest.writeLong(finishDt);
        dest.writeString(docUid);
        dest.writeString(birth);
        dest.writeInt(isVip);
    }
}
