/*
 * Holds one section of a training course as decoded from JSON, with each private field filled from
 * the key named in its @JsonField annotation and exposed through a plain getter and setter pair.
 * The fields cover identifiers linking the section to its course and chapter, naming and
 * description text, video, live and exam addresses, and paired numeric and text forms of durations
 * and time nodes. No method reads another field or checks a value, so every value is stored and
 * returned exactly as the setter or the mapper gave it.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainCourseSectionItem {
    /**
     * The annotation value, not the Java field name, gives the JSON key for each field here, so
     * the key strings must stay as the payload spells them.
     */
    @JsonField(value = "list_id")
    private String listId;
    /**
     * courseId is an int here, while TrainCourseSectionNode keeps course_id as a String, so values
     * from the two types cannot be compared without converting.
     */
    @JsonField(value = "course_id")
    private int courseId;
    @JsonField(value = "chapter_id")
    private String chapterId;
    @JsonField(value = "list_name")
    private String listName;
    @JsonField(value = "course_model")
    private int courseModel;
    @JsonField(value = "video_filename")
    private String videoFilename;
    /**
     * videoDuration and videoDurationStr are filled separately from two keys; nothing in this
     * class derives one from the other, so changing one through its setter leaves the other
     * unchanged.
     */
    @JsonField(value = "video_duration")
    private int videoDuration;
    @JsonField(value = "live_url")
    private String liveUrl;
    @JsonField(value = "list_desc")
    private String listDesc;
    @JsonField(value = "is_shelf")
    private int isShelf;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "video_filename_url")
    private String videoFilenameUrl;
    @JsonField(value = "video_duration_str")
    private String videoDurationStr;
    @JsonField(value = "state")
    private int state;
    /**
     * timeNode and timeNodeStr are likewise independent numeric and text values taken from
     * separate keys.
     */
    @JsonField(value = "time_node")
    private int timeNode;
    @JsonField(value = "time_node_str")
    private String timeNodeStr;
    /**
     * duration is kept as text, unlike the int videoDuration.
     */
    @JsonField(value = "duration")
    private String duration;
    @JsonField(value = "video_play_url")
    private String videoPlayUrl;
    @JsonField(value = "exam_url")
    private String examUrl;
    /**
     * The Java name trainExamScoreTtr differs from its key exam_score_str; the key comes from the
     * annotation, and the getter and setter names follow the field spelling.
     */
    @JsonField(value = "exam_score_str")
    private String trainExamScoreTtr;

    public String getTrainExamScoreTtr() {
        return trainExamScoreTtr;
    }

    public void setTrainExamScoreTtr(String trainExamScoreTtr) {
        this.trainExamScoreTtr = trainExamScoreTtr;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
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

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(int timeNode) {
        this.timeNode = timeNode;
    }

    public String getTimeNodeStr() {
        return timeNodeStr;
    }

    public void setTimeNodeStr(String timeNodeStr) {
        this.timeNodeStr = timeNodeStr;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
