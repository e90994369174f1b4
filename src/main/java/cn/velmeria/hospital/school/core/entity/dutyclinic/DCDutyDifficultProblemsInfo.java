/*
 * Serializable record of a question one doctor asks and another answers. It carries both doctors'
 * ids and names, the question text, the reply, a reply flag and two timestamps. Each field is
 * bound to a snake_case JSON key through JsonField and exposed through a getter/setter pair with
 * no validation. The reply fields are meant to go with isAnswer being 1, but nothing here ties
 * them together. Each setter changes only its own field.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCDutyDifficultProblemsInfo implements Serializable {

    @JsonField(value = "id")
    private int id; //弹窗信息id
    @JsonField(value = "item_id")
    private String itemId; //流水号
    /**
     * Held as an int, so the value is limited to the int range and keeps no leading zeros.
     */
    @JsonField(value = "medical_id")
    private int medicalId; //医疗卡号
    @JsonField(value = "phone_num")
    private String phoneNum; //联系方式
    /**
     * The doctor ids are strings, while id and medicalId are ints. Any comparison with ids from
     * elsewhere must use the matching type.
     */
    @JsonField(value = "ask_doc_id")
    private String askDocId; //提问医生id
    @JsonField(value = "answer_doc_id")
    private String answerDocId;//回复医生id
    @JsonField(value = "question_desc")
    private String questionDesc; //问题描述
    @JsonField(value = "question_answer")
    private String questionAnswer;//问题回复
    /**
     * The field comment defines only 0 (no reply) and 1 (replied). The Java default of 0 matches
     * the no-reply state until the field is set.
     */
    @JsonField(value = "is_answer")
    private int isAnswer;//是否回复，0未回复，1回复
    /**
     * Both timestamps are kept as the raw strings received. Nothing in this class parses them or
     * checks their format.
     */
    @JsonField(value = "answer_dt")
    private String answerDt; //回复时间
    @JsonField(value = "insert_dt")
    private String insertDt; //创建时间
    @JsonField(value = "answer_doc_name")
    private String answerDocName;  //回复医生姓名
    @JsonField(value = "ask_doc_name")
    private String askDocName;   //提问医生姓名

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAskDocId() {
        return askDocId;
    }

    public void setAskDocId(String askDocId) {
        this.askDocId = askDocId;
    }

    public String getAnswerDocId() {
        return answerDocId;
    }

    public void setAnswerDocId(String answerDocId) {
        this.answerDocId = answerDocId;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getAnswerDt() {
        return answerDt;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getAnswerDocName() {
        return answerDocName;
    }

    public void setAnswerDocName(String answerDocName) {
        this.answerDocName = answerDocName;
    }

    public String getAskDocName() {
        return askDocName;
    }

    public void setAskDocName(String askDocName) {
        this.askDocName = askDocName;
    }

    /**
     * Wraps every value in single quotes, including the int fields. For example, an id of 5 prints
     * as id='5'.
     */
    @Override
    public String toString() {
        return "DCDutyDifficultProblemsInfo{" +
                "id='" + id + '\'' +
                ", itemId='" + itemId + '\'' +
                ", medicalId='" + medicalId + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", askDocId='" + askDocId + '\'' +
                ", answerDocId='" + answerDocId + '\'' +
                ", questionDesc='" + questionDesc + '\'' +
                ", questionAnswer='" + questionAnswer + '\'' +
                ", isAnswer='" + isAnswer + '\'' +
                ", answerDt='" + answerDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", answerDocName='" + answerDocName + '\'' +
                ", askDocName='" + askDocName + '\'' +
                '}';
    }
}
