/*
 * Holds one training course's structure as received in JSON: identifying ids, display text and
 * images, play mode and status, total duration, and three nested lists for the lecture items, the
 * chapters including those taken off the shelf, and the teachers. Each field is tied to its JSON
 * key by @JsonField, and the type is Serializable so an instance can be passed or stored through
 * Java serialization. It only stores values; no method validates or derives anything.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.school.core.entity.train.TrainTeacherItem;

import java.io.Serializable;
import java.util.List;

/**
 * 获取培训课程结构
 */
public class TrainCourseDetails implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class; serializing an instance also serializes every element of its lists, so
     * TrainCourseSectionItem, TrainCourseChapterItem and TrainTeacherItem must be serializable
     * too, or writing it fails with NotSerializableException.
     */
    private static final long serialVersionUID = -8473603243446376261L;
    /**
     * 课程id<br/>
     */
    @JsonField("course_id")
    private String courseId;
    /**
     * 项目id
     */
    @JsonField("pt_id")
    private String ptId;
    /**
     * 期id
     */
    @JsonField("period_id")
    private String periodId;
    /**
     * 课程名称
     */
    @JsonField("course_name")
    private String courseName;
    /**
     * 封面
     */
    @JsonField("cover_img")
    private String coverImg;
    /**
     * 课程简介banner图<br/>
     */
    @JsonField("introduce_img")
    private String introduceImg;
    /**
     * 讲中总数<br/>
     */
    @JsonField("course_total")
    private String courseTotal;
    /**
     * 课程简介
     */
    @JsonField("abstract")
    private String abstractX;
    /**
     * 课程简述
     */
    @JsonField("upd_desc")
    private String updDesc;
    /**
     * 播放模式<br/>
     */
    @JsonField("play_mode")
    private int playMode;
    /**
     * 加入时间<br/>
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 课程状态<br/>
     * 0-正常显示<br/>
     * 2-未显示<br/>
     */
    @JsonField("state")
    private int state;
    /**
     * 封面 url
     */
    @JsonField("cover_img_url")
    private String coverImgUrl;
    /**
     * 上架/下架描述
     */
    @JsonField("shelf_desc")
    private String shelfDesc;
    /**
     * 课程总时长
     */
    @JsonField("duration_total")
    private String durationTotal;
    /**
     * 课程总时长(单位)<br/>
     */
    @JsonField("duration_total_str")
    private String durationTotalStr;
    /**
     * 课程简介Banner图片Url
     */
    @JsonField("introduce_img_url")
    private List<String> introduceImgUrl;
    /**
     * 讲列表
     */
    @JsonField("course_list")
    private List<TrainCourseSectionItem> courseList;
    /**
     * 讲列表(包括下架)<br/>
     */
    @JsonField("course_chapter")
    private List<TrainCourseChapterItem> courseChapter;
    /**
     * 直播地址
     */
    @JsonField("training_url")
    private String trainingUrl;
    /**
     * 课程简介-导师列表
     */
    @JsonField("teacher")
    private List<TrainTeacherItem> teacher;

    /**
     * The live address is held as a single string on the course itself rather than inside any list
     * item.
     */
    public String getTrainingUrl() {
        return trainingUrl;
    }

    public void setTrainingUrl(String trainingUrl) {
        this.trainingUrl = trainingUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getIntroduceImg() {
        return introduceImg;
    }

    public void setIntroduceImg(String introduceImg) {
        this.introduceImg = introduceImg;
    }

    /**
     * The lecture count is held as a string, so a caller must parse it before comparing or doing
     * arithmetic.
     */
    public String getCourseTotal() {
        return courseTotal;
    }

    public void setCourseTotal(String courseTotal) {
        this.courseTotal = courseTotal;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getUpdDesc() {
        return updDesc;
    }

    public void setUpdDesc(String updDesc) {
        this.updDesc = updDesc;
    }

    /**
     * playMode is an int whose values are not defined in this class; an unset value reads as 0.
     */
    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Per the field's documentation, 0 means shown and 2 means hidden; the int accepts any value,
     * so other numbers are not rejected here.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getShelfDesc() {
        return shelfDesc;
    }

    public void setShelfDesc(String shelfDesc) {
        this.shelfDesc = shelfDesc;
    }

    /**
     * durationTotal and durationTotalStr are two string forms of the same total, the latter
     * carrying its unit; nothing keeps them in step if one is set alone.
     */
    public String getDurationTotal() {
        return durationTotal;
    }

    public void setDurationTotal(String durationTotal) {
        this.durationTotal = durationTotal;
    }

    public String getDurationTotalStr() {
        return durationTotalStr;
    }

    public void setDurationTotalStr(String durationTotalStr) {
        this.durationTotalStr = durationTotalStr;
    }

    /**
     * Unlike introduceImg, which is one string, the banner URLs arrive as a list, so there can be
     * several images or none.
     */
    public List<String> getIntroduceImgUrl() {
        return introduceImgUrl;
    }

    public void setIntroduceImgUrl(List<String> introduceImgUrl) {
        this.introduceImgUrl = introduceImgUrl;
    }

    /**
     * courseList and courseChapter are independent lists from separate keys; per their
     * documentation only courseChapter also includes lectures taken off the shelf.
     */
    public List<TrainCourseSectionItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<TrainCourseSectionItem> courseList) {
        this.courseList = courseList;
    }

    public List<TrainCourseChapterItem> getCourseChapter() {
        return courseChapter;
    }

    public void setCourseChapter(List<TrainCourseChapterItem> courseChapter) {
        this.courseChapter = courseChapter;
    }

    public List<TrainTeacherItem> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TrainTeacherItem> teacher) {
        this.teacher = teacher;
    }

    /**
     * Nested lists print through their elements' own toString, so the output grows with the number
     * of lectures, chapters and teachers.
     */
    @Override
    public String toString() {
        return "TrainCourseDetails{" +
                "courseId='" + courseId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", introduceImg='" + introduceImg + '\'' +
                ", courseTotal='" + courseTotal + '\'' +
                ", abstractX='" + abstractX + '\'' +
                ", updDesc='" + updDesc + '\'' +
                ", playMode=" + playMode +
                ", insertDt='" + insertDt + '\'' +
                ", state=" + state +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", shelfDesc='" + shelfDesc + '\'' +
                ", durationTotal='" + durationTotal + '\'' +
                ", durationTotalStr='" + durationTotalStr + '\'' +
                ", introduceImgUrl=" + introduceImgUrl +
                ", courseList=" + courseList +
                ", courseChapter=" + courseChapter +
                ", teacher=" + teacher +
                ", trainingUrl='" + trainingUrl + '\'' +
                '}';
    }
}
