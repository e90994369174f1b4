/*
 * Describes one study schedule entry as decoded from JSON: flat fields for its period, title,
 * image and insert time, two int flags, and two nested static value types, NetDTO and TrainDTO,
 * filled from the net and train objects of the same payload. The outer getters hand back the
 * nested objects themselves, so a caller that edits them changes this entry. Every figure in the
 * nested types is a String, kept as the payload gives it with no parsing or formatting here.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStudyScheduleItem {

    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "period_id")
    private String periodId;
    /**
     * ppgImgUrl and ppgImg come from separate keys and are not derived from each other.
     */
    @JsonField(value = "ppg_img_url")
    private String ppgImgUrl;
    @JsonField(value = "ppg_img")
    private String ppgImg;
    @JsonField(value = "title")
    private String title;
    /**
     * isTrain and isNet are plain ints; nothing in this class ties either flag to whether the
     * matching train or net object is present, and those object fields stay null until set, so
     * callers of getTrain or getNet still need to handle null.
     */
    @JsonField(value = "is_train")
    private int isTrain;
    @JsonField(value = "is_net")
    private int isNet;
    @JsonField(value = "net")
    private NetDTO net;
    @JsonField(value = "train")
    private TrainDTO train;

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPpgImgUrl() {
        return ppgImgUrl;
    }

    public void setPpgImgUrl(String ppgImgUrl) {
        this.ppgImgUrl = ppgImgUrl;
    }

    public String getPpgImg() {
        return ppgImg;
    }

    public void setPpgImg(String ppgImg) {
        this.ppgImg = ppgImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsTrain() {
        return isTrain;
    }

    public void setIsTrain(int isTrain) {
        this.isTrain = isTrain;
    }

    public int getIsNet() {
        return isNet;
    }

    public void setIsNet(int isNet) {
        this.isNet = isNet;
    }

    public NetDTO getNet() {
        return net;
    }

    public void setNet(NetDTO net) {
        this.net = net;
    }

    /**
     * Returns the stored TrainDTO reference, not a copy, or null when none has been set.
     */
    public TrainDTO getTrain() {
        return train;
    }

    public void setTrain(TrainDTO train) {
        this.train = train;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString methods, giving one line with the NetDTO
        // and TrainDTO contents embedded, or the word null where a nested object is unset.
        return "TrainCourseCertificateItem{" +
                "insertDt='" + insertDt + '\'' +
                ", periodId='" + periodId + '\'' +
                ", ppgImgUrl='" + ppgImgUrl + '\'' +
                ", ppgImg='" + ppgImg + '\'' +
                ", title='" + title + '\'' +
                ", isTrain='" + isTrain + '\'' +
                ", isNet='" + isNet + '\'' +
                ", net=" + net +
                ", train=" + train +
                '}';
    }

    /**
     * NetDTO is static, so it is built without an outer TrainStudyScheduleItem; its six text
     * fields carry course, duration, stage and final figures as strings, so any arithmetic needs
     * parsing by the caller.
     */
    public static class NetDTO {
        @JsonField(value = "course_str")
        private String courseStr;
        @JsonField(value = "duration_str")
        private String durationStr;
        /**
         * stageNum and finalNum pair with stageAve and finalAve; all four stay strings, and a
         * field that is never set stays null.
         */
        @JsonField(value = "stage_num")
        private String stageNum;
        @JsonField(value = "final_num")
        private String finalNum;
        @JsonField(value = "stage_ave")
        private String stageAve;
        @JsonField(value = "final_ave")
        private String finalAve;

        public String getCourseStr() {
            return courseStr;
        }

        public void setCourseStr(String courseStr) {
            this.courseStr = courseStr;
        }

        public String getDurationStr() {
            return durationStr;
        }

        public void setDurationStr(String durationStr) {
            this.durationStr = durationStr;
        }

        public String getStageNum() {
            return stageNum;
        }

        public void setStageNum(String stageNum) {
            this.stageNum = stageNum;
        }

        public String getFinalNum() {
            return finalNum;
        }

        public void setFinalNum(String finalNum) {
            this.finalNum = finalNum;
        }

        public String getStageAve() {
            return stageAve;
        }

        public void setStageAve(String stageAve) {
            this.stageAve = stageAve;
        }

        public String getFinalAve() {
            return finalAve;
        }

        public void setFinalAve(String finalAve) {
            this.finalAve = finalAve;
        }

        @Override
        public String toString() {
            return "NetDTO{" +
                    "courseStr='" + courseStr + '\'' +
                    ", durationStr='" + durationStr + '\'' +
                    ", stageNum='" + stageNum + '\'' +
                    ", finalNum='" + finalNum + '\'' +
                    ", stageAve='" + stageAve + '\'' +
                    ", finalAve='" + finalAve + '\'' +
                    '}';
        }
    }

    /**
     * TrainDTO is also static and holds six text values taken from the train object, stored
     * unparsed.
     */
    public static class TrainDTO {
        @JsonField(value = "avg_score")
        private String avgScore;
        @JsonField(value = "finish_ratio")
        private String finishRatio;
        @JsonField(value = "clock_day")
        private String clockDay;
        /**
         * Keys learn_1 to learn_3 map to fields learn1 to learn3, dropping the underscore only in
         * the Java names.
         */
        @JsonField(value = "learn_1")
        private String learn1;
        @JsonField(value = "learn_2")
        private String learn2;
        @JsonField(value = "learn_3")
        private String learn3;

        public String getLearn1() {
            return learn1;
        }

        public void setLearn1(String learn1) {
            this.learn1 = learn1;
        }

        public String getLearn2() {
            return learn2;
        }

        public void setLearn2(String learn2) {
            this.learn2 = learn2;
        }

        public String getLearn3() {
            return learn3;
        }

        public void setLearn3(String learn3) {
            this.learn3 = learn3;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        public String getFinishRatio() {
            return finishRatio;
        }

        public void setFinishRatio(String finishRatio) {
            this.finishRatio = finishRatio;
        }

        public String getClockDay() {
            return clockDay;
        }

        public void setClockDay(String clockDay) {
            this.clockDay = clockDay;
        }

        @Override
        public String toString() {
            // Prints learn1 to learn3 before the score, ratio and day fields, which is not their
            // declaration order.
            return "TrainDTO{" +
                    "learn1='" + learn1 + '\'' +
                    ", learn2='" + learn2 + '\'' +
                    ", learn3='" + learn3 + '\'' +
                    ", avgScore='" + avgScore + '\'' +
                    ", finishRatio='" + finishRatio + '\'' +
                    ", clockDay='" + clockDay + '\'' +
                    '}';
        }
    }
}
