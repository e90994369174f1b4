/*
 * Holds one lecture's base details as received in JSON: its ids, name and type, the media fields
 * for video, live or replay content, publishing state, question timing and the list of question
 * nodes. The courseModel value decides which media fields matter, and several values arrive both
 * raw and as a unit-formatted string. Each field is tied to its JSON key by @JsonField; nothing
 * here validates or derives values.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 获取培训课程内容(讲基础详情)
 */
public class TrainCourseSectionDetails {

    /**
     * 课程列表Id
     */
    @JsonField("list_id")
    private String listId;
    /**
     * 课程id
     */
    @JsonField("course_id")
    private String courseId;
    /**
     * 章节id
     */
    @JsonField("chapter_id")
    private String chapterId;
    /**
     * 课程列表名称
     */
    @JsonField("list_name")
    private String listName;
    /**
     * 课程类型<br/>
     * 1-视频<br/>
     * 2-直播<br/>
     * 3-回放<br/>
     * 4-问卷<br/>
     */
    @JsonField("course_model")
    private int courseModel;
    /**
     * 视频文件名,点播/视频
     */
    @JsonField("video_filename")
    private String videoFilename;
    /**
     * 视频时长/s,点播/视频/回放
     */
    @JsonField("video_duration")
    private String videoDuration;
    /**
     * 直播地址,直播
     */
    @JsonField("live_url")
    private String liveUrl;
    /**
     * 课程说明
     */
    @JsonField("list_desc")
    private String listDesc;
    /**
     * 是否上架<br/>
     * 0-不上架<br/>
     * 1-上架<br/>
     */
    @JsonField("is_shelf")
    private int isShelf;
    /**
     * 添加时间
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 视频播放链接
     */
    @JsonField("video_filename_url")
    private String videoFilenameUrl;
    /**
     * 视频时长(单位)
     */
    @JsonField("video_duration_str")
    private String videoDurationStr;
    /**
     * 见 {@link TrainListSectionDetailsState}
     */
    @JsonField("state")
    private int state;
    /**
     * 问题节点(开始,结束时间逗号分割)
     */
    @JsonField("time_node")
    private String timeNode;
    /**
     * 问题节点(时间单位)
     */
    @JsonField("time_node_str")
    private String timeNodeStr;
    /**
     * 课程讲时长
     */
    @JsonField("duration")
    private String duration;
    /**
     * 课程讲时长(单位)
     */
    @JsonField("duration_str")
    private String durationStr;
    /**
     * 课程截止试题
     */
    @JsonField("question_node")
    private List<TrainCourseSectionNode> questionNode;
    /**
     * 视频播放链接
     */
    @JsonField("video_play_url")
    private String videoPlayUrl;

    /**
     * videoPlayUrl and videoFilenameUrl come from different keys, video_play_url and
     * video_filename_url, and are stored independently even though both are documented as play
     * links.
     */
    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    /**
     * Per the field documentation, 1 is video, 2 live, 3 replay and 4 questionnaire, and the media
     * fields are documented against these types, videoFilename for video and liveUrl for live; an
     * unset value of 0 matches none of them.
     */
    public int getCourseModel() {
        return courseModel;
    }

    public void setCourseModel(int courseModel) {
        this.courseModel = courseModel;
    }

    public String getVideoFilename() {
        return videoFilename;
    }

    public void setVideoFilename(String videoFilename) {
        this.videoFilename = videoFilename;
    }

    /**
     * The video length is documented as seconds held in a string, so a value such as "90" must be
     * parsed before use; videoDurationStr holds the length with its unit.
     */
    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * The live address is a plain string documented for live lectures; nothing here checks it
     * against courseModel.
     */
    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getListDesc() {
        return listDesc;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }

    /**
     * Per the documentation, 0 means not on shelf and 1 means on shelf; the int accepts other
     * values without complaint.
     */
    public int getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getVideoFilenameUrl() {
        return videoFilenameUrl;
    }

    public void setVideoFilenameUrl(String videoFilenameUrl) {
        this.videoFilenameUrl = videoFilenameUrl;
    }

    public String getVideoDurationStr() {
        return videoDurationStr;
    }

    public void setVideoDurationStr(String videoDurationStr) {
        this.videoDurationStr = videoDurationStr;
    }

    /**
     * The state's meanings are defined by TrainListSectionDetailsState, as the field's
     * documentation points out; this class stores the number only.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Documented as a start and an end time separated by a comma, so a value such as "30,45"
     * splits into a start of 30 and an end of 45; the split and any missing half are left to the
     * caller.
     */
    public String getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(String timeNode) {
        this.timeNode = timeNode;
    }

    public String getTimeNodeStr() {
        return timeNodeStr;
    }

    public void setTimeNodeStr(String timeNodeStr) {
        this.timeNodeStr = timeNodeStr;
    }

    /**
     * The lecture duration is a string, with durationStr as its unit-formatted form; nothing keeps
     * the two in step if only one is set.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    /**
     * The question nodes arrive as a list of TrainCourseSectionNode, separate from the
     * comma-separated text in timeNode; an unset list is null.
     */
    public List<TrainCourseSectionNode> getQuestionNode() {
        return questionNode;
    }

    public void setQuestionNode(List<TrainCourseSectionNode> questionNode) {
        this.questionNode = questionNode;
    }

    @Override
    public String toString() {
        return "TrainCourseSectionDetails{" +
                "listId='" + listId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", listName='" + listName + '\'' +
                ", courseModel=" + courseModel +
                ", videoFilename='" + videoFilename + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", listDesc='" + listDesc + '\'' +
                ", isShelf=" + isShelf +
                ", insertDt='" + insertDt + '\'' +
                ", videoFilenameUrl='" + videoFilenameUrl + '\'' +
                ", videoDurationStr='" + videoDurationStr + '\'' +
                ", state=" + state +
                ", timeNode='" + timeNode + '\'' +
                ", timeNodeStr='" + timeNodeStr + '\'' +
                ", duration='" + duration + '\'' +
                ", durationStr='" + durationStr + '\'' +
                ", questionNode=" + questionNode +
                '}';
    }
}
