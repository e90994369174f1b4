/*
 * Holds one recommended doctor's profile as read from JSON, with each field bound to a snake_case
 * key by JsonField, and carries it between Android components through Parcelable. Values stay as
 * received: prices, counts and call times are strings, flags and states are ints. No method checks
 * or converts them except getConvertGender, which remaps the gender code. writeToParcel and the
 * protected Parcel constructor form a matched pair that CREATOR uses to rebuild an instance, so
 * their shared field order is the whole wire format.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RecommendDoctorInfo implements Parcelable {

    public static final int DOCTOR_NO_EXPERT    = 1;      // 非专家
    public static final int DOCTOR_IS_EXPERT    = 2;      // 专家

    /**
     * Int fields such as this id, gender and the state flags start at 0 on an empty instance, and
     * a Parcel round trip keeps 0 as 0, so 0 is also what an unset value looks like.
     */
    @JsonField("doc_id")
    private int docId;
    @JsonField("doc_name")
    private String docName;
    @JsonField("gender")
    private int gender;
    /**
     * Shares the avatar_url key with avatarUrl further down; the two are still set, parcelled and
     * printed as separate fields, each with its own getter and setter.
     */
    @JsonField("avatar_url")
    private String docFace;
    @JsonField("department")
    private String department;
    @JsonField("job_title")
    private String jobTitle;
    @JsonField("good_disease")
    private String goodDisease;
    @JsonField("online_state")
    private int onlineState;
    @JsonField("intro_desc")
    private String introDesc;
    @JsonField("good_at")
    private String goodAt;
    @JsonField("area")
    private String area;
    @JsonField("hospital")
    private String hospital;
    /**
     * Kept as a string, like the prices and call times below, so any numeric or date handling is
     * left to the caller; an empty or non-numeric value is stored unchanged.
     */
    @JsonField("inquiry_num")
    private String inquiryNum;
    @JsonField("doc_price")
    private String docPrice;
    @JsonField("call_min_dt")
    private String callMinDt;
    @JsonField("call_max_dt")
    private String callMaxDt;
    /**
     * referralOnly and the inquiry and IM state ints below have no named values in this class, so
     * callers compare the raw codes.
     */
    @JsonField("referral_only")
    private int referralOnly;
    @JsonField("is_im_inquiry")
    private int isImInquiry;
    @JsonField("is_video_inquiry")
    private int isVideoInquiry;
    @JsonField("im_online_state")
    private int imOnlineState;
    @JsonField("im_business_state")
    private int imBusinessState;
    @JsonField("im_price")
    private String imPrice;
    @JsonField("video_price")
    private String videoPrice;
    @JsonField("avatar_url")
    private String avatarUrl;

    /**
     * Declared, written and read last, after avatarUrl, in both writeToParcel and the Parcel
     * constructor.
     */
    @JsonField("doc_level")
    private int doctorLevel;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Every reference field starts null and every int starts 0 until the setters run.
     */
    public RecommendDoctorInfo() {
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Remaps the stored gender code to a second scheme: 1 becomes 0, 2 becomes 1, and any other
     * value becomes 2. That includes the default 0 and negative numbers. For example, a doctor set
     * with gender 2 returns 1, while one never given a gender returns 2. The stored field is not
     * changed.
     */
    public int getConvertGender() {
        if (gender == 1) {
            return 0;
        } else if (gender == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getGoodDisease() {
        return goodDisease;
    }

    public void setGoodDisease(String goodDisease) {
        this.goodDisease = goodDisease;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public String getIntroDesc() {
        return introDesc;
    }

    public void setIntroDesc(String introDesc) {
        this.introDesc = introDesc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getInquiryNum() {
        return inquiryNum;
    }

    public void setInquiryNum(String inquiryNum) {
        this.inquiryNum = inquiryNum;
    }

    public String getDocPrice() {
        return docPrice;
    }

    public void setDocPrice(String docPrice) {
        this.docPrice = docPrice;
    }

    public String getCallMinDt() {
        return callMinDt;
    }

    public void setCallMinDt(String callMinDt) {
        this.callMinDt = callMinDt;
    }

    public String getCallMaxDt() {
        return callMaxDt;
    }

    public void setCallMaxDt(String callMaxDt) {
        this.callMaxDt = callMaxDt;
    }

    public int getReferralOnly() {
        return referralOnly;
    }

    public void setReferralOnly(int referralOnly) {
        this.referralOnly = referralOnly;
    }

    public int getIsImInquiry() {
        return isImInquiry;
    }

    public void setIsImInquiry(int isImInquiry) {
        this.isImInquiry = isImInquiry;
    }

    public int getIsVideoInquiry() {
        return isVideoInquiry;
    }

    public void setIsVideoInquiry(int isVideoInquiry) {
        this.isVideoInquiry = isVideoInquiry;
    }

    public int getImOnlineState() {
        return imOnlineState;
    }

    public void setImOnlineState(int imOnlineState) {
        this.imOnlineState = imOnlineState;
    }

    public int getImBusinessState() {
        return imBusinessState;
    }

    public void setImBusinessState(int imBusinessState) {
        this.imBusinessState = imBusinessState;
    }

    public String getImPrice() {
        return imPrice;
    }

    public void setImPrice(String imPrice) {
        this.imPrice = imPrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getDocFace() {
        return docFace;
    }

    public void setDocFace(String docFace) {
        this.docFace = docFace;
    }

    public int getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(int doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    /**
     * Lists all 25 fields in declaration order. Each string is wrapped in single quotes, so a null
     * shows as 'null' and an empty string as ''; ints are printed bare.
     */
    @Override
    public String toString() {
        return "RecommendDoctorInfo{" +
                "docId=" + docId +
                ", docName='" + docName + '\'' +
                ", gender=" + gender +
                ", docFace='" + docFace + '\'' +
                ", department='" + department + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", goodDisease='" + goodDisease + '\'' +
                ", onlineState=" + onlineState +
                ", introDesc='" + introDesc + '\'' +
                ", goodAt='" + goodAt + '\'' +
                ", area='" + area + '\'' +
                ", hospital='" + hospital + '\'' +
                ", inquiryNum='" + inquiryNum + '\'' +
                ", docPrice='" + docPrice + '\'' +
                ", callMinDt='" + callMinDt + '\'' +
                ", callMaxDt='" + callMaxDt + '\'' +
                ", referralOnly=" + referralOnly +
                ", isImInquiry=" + isImInquiry +
                ", isVideoInquiry=" + isVideoInquiry +
                ", imOnlineState=" + imOnlineState +
                ", imBusinessState=" + imBusinessState +
                ", imPrice='" + imPrice + '\'' +
                ", videoPrice='" + videoPrice + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", doctorLevel=" + doctorLevel +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content kind this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 25 fields in declaration order, ints with writeInt and strings with writeString,
     * which accepts null. A Parcel carries no field names, so the order and the write type of each
     * call must match the Parcel constructor exactly. For example, if docFace were written before
     * gender, the constructor's readInt for gender would consume the string's bytes and every
     * later read would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.docId);
        dest.writeString(this.docName);
        dest.writeInt(this.gender);
        dest.writeString(this.docFace);
        dest.writeString(this.department);
        dest.writeString(this.jobTitle);
        dest.writeString(this.goodDisease);
        dest.writeInt(this.onlineState);
        dest.writeString(this.introDesc);
        dest.writeString(this.goodAt);
        dest.writeString(this.area);
        dest.writeString(this.hospital);
        dest.writeString(this.inquiryNum);
        dest.writeString(this.docPrice);
        dest.writeString(this.callMinDt);
        dest.writeString(this.callMaxDt);
        dest.writeInt(this.referralOnly);
        dest.writeInt(this.isImInquiry);
        dest.writeInt(this.isVideoInquiry);
        dest.writeInt(this.imOnlineState);
        dest.writeInt(this.imBusinessState);
        dest.writeString(this.imPrice);
        dest.writeString(this.videoPrice);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.doctorLevel);
    }

    /**
     * Reads the fields back in the exact order and types that writeToParcel wrote them. readString
     * returns null wherever null was written, so nulls survive the round trip. CREATOR is the
     * caller shown here.
     */
    protected RecommendDoctorInfo(Parcel in) {
        this.docId = in.readInt();
        this.docName = in.readString();
        this.gender = in.readInt();
        this.docFace = in.readString();
        this.department = in.readString();
        this.jobTitle = in.readString();
        this.goodDisease = in.readString();
        this.onlineState = in.readInt();
        this.introDesc = in.readString();
        this.goodAt = in.readString();
        this.area = in.readString();
        this.hospital = in.readString();
        this.inquiryNum = in.readString();
        this.docPrice = in.readString();
        this.callMinDt = in.readString();
        this.callMaxDt = in.readString();
        this.referralOnly = in.readInt();
        this.isImInquiry = in.readInt();
        this.isVideoInquiry = in.readInt();
        this.imOnlineState = in.readInt();
        this.imBusinessState = in.readInt();
        this.imPrice = in.readString();
        this.videoPrice = in.readString();
        this.avatarUrl = in.readString();
        this.doctorLevel = in.readInt();
    }

    /**
     * Android finds this public static field by its name CREATOR when unmarshalling.
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    public static final Creator<RecommendDoctorInfo> CREATOR = new Creator<RecommendDoctorInfo>() {
        @Override
        public RecommendDoctorInfo createFromParcel(Parcel source) {
            return new RecommendDoctorInfo(source);
        }

        @Override
        public RecommendDoctorInfo[] newArray(int size) {
            return new RecommendDoctorInfo[size];
        }
    };
}
