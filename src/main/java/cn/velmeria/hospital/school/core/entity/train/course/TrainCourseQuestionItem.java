/*
 * Holds one answered practice question of a course lecture as received in JSON: the lecture,
 * question and course ids, when and how it was answered, and the full question definition nested
 * as TrainCourseQuestionConfig. Each field is tied to its JSON key by @JsonField, and toString
 * includes the nested question's own string form.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 培训课程讲练习记录详情（问题列表，返回公用模型）
 */
public class TrainCourseQuestionItem {

    /**
     * 课程讲id
     */
    @JsonField("list_id")
    private String listId;
    /**
     * 课程问题id
     */
    @JsonField("question_vid")
    private String questionVid;
    /**
     * 课程id
     */
    @JsonField("course_id")
    private String courseId;
    /**
     * 做题时间
     */
    @JsonField("answer_dt")
    private String answerDt;
    /**
     * 选项状态
     */
    @JsonField("answer_state")
    private int answerState;
    /**
     * 选项内容
     */
    @JsonField("user_answer")
    private String userAnswer;
    /**
     * The question itself, read from the question key; the fields above describe this user's
     * answer to it.
     */
    @JsonField("question")
    private TrainCourseQuestionConfig question;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getQuestionVid() {
        return questionVid;
    }

    public void setQuestionVid(String questionVid) {
        this.questionVid = questionVid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getAnswerDt() {
        return answerDt;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    /**
     * answerState is an int with no values defined in this class; an unset value reads as 0.
     */
    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    /**
     * The user's answer is kept as the raw string received, without parsing into separate options.
     */
    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public TrainCourseQuestionConfig getQuestion() {
        return question;
    }

    public void setQuestion(TrainCourseQuestionConfig question) {
        this.question = question;
    }

    @Override
    public String toString() {
        return "TrainCourseQuestionItem{" +
                "listId='" + listId + '\'' +
                ", questionVid='" + questionVid + '\'' +
                ", courseId='" + courseId + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", answerState=" + answerState +
                ", userAnswer='" + userAnswer + '\'' +
                ", question=" + question +
                '}';
    }
}
