/*
 * Describes a trainee's completion certificate data as three parts tied to JSON keys through
 * @JsonField: a list of certificates under certif, an exam result under exam, and study statistics
 * under stat. The exam part nests one StageDTO for the stage assessment and another for the final
 * one, and each StageDTO holds a list of ExamListDTO rows with their own score lists. Every type
 * here only stores values, and no method validates or computes anything.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 培训结业证书模型
 */
public class TrainCourseCertificate {

    /**
     * 证书模型
     */
    @JsonField("certif")
    private List<CertifDTO> certif;
    /**
     * 考核结果模型
     */
    @JsonField("exam")
    private ExamBean examBean;
    /**
     * Study statistics for the certificate, read from the stat key; the duration is kept as
     * strings in both its raw and its unit-formatted form.
     */
    @JsonField("stat")
    private StatDTO stat;

    public ExamBean getExamBean() {
        return examBean;
    }

    public void setExamBean(ExamBean examBean) {
        this.examBean = examBean;
    }

    public StatDTO getStat() {
        return stat;
    }

    public void setStat(StatDTO stat) {
        this.stat = stat;
    }

    public List<CertifDTO> getCertif() {
        return certif;
    }

    public void setCertif(List<CertifDTO> certif) {
        this.certif = certif;
    }

    /**
     * Only this class overrides toString, so stat, the certif elements and examBean print as their
     * default class name and hash rather than their field values.
     */
    @Override
    public String toString() {
        return "TrainCourseCertificate{" +
                "stat=" + stat +
                ", certif=" + certif +
                ", examBean=" + examBean +
                '}';
    }

    /**
     * Both duration fields are strings, so a caller wanting arithmetic must parse duration itself,
     * while durationStr already carries its unit.
     */
    public static class StatDTO {
        /**
         * 时长
         */
        @JsonField("duration")
        private String duration;
        /**
         * 时长(变更单位)
         */
        @JsonField("duration_str")
        private String durationStr;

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
    }

    /**
     * 证书模型
     */
    public static class CertifDTO {
        /**
         * 证书id
         */
        @JsonField("cert_id")
        private String certId;
        /**
         * 证书名称
         */
        @JsonField("cert_name")
        private String certName;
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
         * 学员身份
         */
        @JsonField("student_type")
        private int studentType;
        /**
         * 学员id
         */
        @JsonField("student_id")
        private String studentId;
        /**
         * 证书图片地址
         */
        @JsonField("cert_img_url")
        private String certImgUrl;

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getCertName() {
            return certName;
        }

        public void setCertName(String certName) {
            this.certName = certName;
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

        /**
         * Student type arrives as an int, unlike the string ids beside it, so a field that is
         * never set reads as 0 rather than null.
         */
        public int getStudentType() {
            return studentType;
        }

        public void setStudentType(int studentType) {
            this.studentType = studentType;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        /**
         * The certificate image location is held as a plain string; nothing here checks that it is
         * a well-formed URL.
         */
        public String getCertImgUrl() {
            return certImgUrl;
        }

        public void setCertImgUrl(String certImgUrl) {
            this.certImgUrl = certImgUrl;
        }
    }

    /**
     * 考核结果模型
     */
    public static class ExamBean {
        /**
         * 总分
         */
        @JsonField("total_score")
        private String totalScore;
        /**
         * 阶段考核结果，本阶段模型
         */
        @JsonField("stage")
        private StageDTO stage;
        /**
         * 结业考核
         */
        @JsonField("final")
        private StageDTO finalX;

        /**
         * The total score is a string, not a number, so comparing or summing scores needs parsing
         * by the caller.
         */
        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public StageDTO getStage() {
            return stage;
        }

        public void setStage(StageDTO stage) {
            this.stage = stage;
        }

        public StageDTO getFinalX() {
            return finalX;
        }

        public void setFinalX(StageDTO finalX) {
            this.finalX = finalX;
        }

        /**
         * Shared shape for both the stage assessment and the final assessment, so a change to it
         * affects both fields of ExamBean.
         */
        public static class StageDTO {
            /**
             * 次数
             */
            @JsonField("exam_num")
            private String examNum;
            /**
             * 平均数
             */
            @JsonField("exam_ave")
            private String examAve;
            /**
             * 结果列表
             */
            @JsonField("exam_list")
            private List<ExamListDTO> examList;

            /**
             * The attempt count and average are strings as received; an average such as 85.5 stays
             * the text "85.5" until a caller converts it.
             */
            public String getExamNum() {
                return examNum;
            }

            public void setExamNum(String examNum) {
                this.examNum = examNum;
            }

            public String getExamAve() {
                return examAve;
            }

            public void setExamAve(String examAve) {
                this.examAve = examAve;
            }

            public List<ExamListDTO> getExamList() {
                return examList;
            }

            public void setExamList(List<ExamListDTO> examList) {
                this.examList = examList;
            }

            /**
             * One row of assessment results, identified by listId and listName and tagged with its
             * exam type, carrying every score it received in scoreList.
             */
            public static class ExamListDTO {
                /**
                 * 考试类型
                 */
                @JsonField("exam_type")
                private String examType;
                /**
                 * 考核分列表
                 */
                @JsonField("score_list")
                private List<String> scoreList;
                /**
                 * 列表id
                 */
                @JsonField("list_id")
                private String listId;
                /**
                 * 列表名称
                 */
                @JsonField("list_name")
                private String listName;

                public String getListName() {
                    return listName;
                }

                public void setListName(String listName) {
                    this.listName = listName;
                }

                public String getExamType() {
                    return examType;
                }

                public void setExamType(String examType) {
                    this.examType = examType;
                }

                public String getListId() {
                    return listId;
                }

                public void setListId(String listId) {
                    this.listId = listId;
                }

                /**
                 * Scores are kept as strings in the order the list holds them; the list is null if
                 * the value was never set.
                 */
                public List<String> getScoreList() {
                    return scoreList;
                }

                public void setScoreList(List<String> scoreList) {
                    this.scoreList = scoreList;
                }
            }
        }
    }
}
