/*
 * Records one section's answer status as decoded from JSON: the section and course identifiers, an
 * answer time string and an int answer state, each with a getter and setter.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainCourseSectionNode {

    @JsonField(value = "list_id")
    private String listId;
    /**
     * course_id is held as a String here, unlike the int courseId in TrainCourseSectionItem.
     */
    @JsonField(value = "course_id")
    private String courseId;
    @JsonField(value = "answer_dt")
    private String answerDt;
    @JsonField(value = "answer_state")
    private int answerState;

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

    public String getAnswerDt() {
        return answerDt;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    @Override
    public String toString() {
        // Text fields are quoted in the output and the int answerState is not, for example
        // TrainCourseSectionNode{listId='a', courseId='b', answerDt='c', answerState=1}.
        return "TrainCourseSectionNode{" +
                "listId='" + listId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", answerState=" + answerState +
                '}';
    }
}
