/*
 * Serializable description of a follow-up template: a numeric id, a number, a name, a header,
 * several string flags and an insertion time, each bound to a JSON key by JsonField. The accessors
 * follow the Java field names. So templet_name and is_summarize keep snake_case getters and
 * setters, while the other fields use camelCase.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCFollowUpTemplateInfo implements Serializable {

    /**
     * The only int field, so it reads 0 until set.
     */
    @JsonField(value = "templet_id")
    private int templetId; //模板id
    @JsonField(value = "templet_no")
    private String templetNo; //模板编号
    @JsonField(value = "templet_name")
    private String templet_name; //模板名称
    @JsonField(value = "templet_head")
    private String templetHead; //模板头
    /**
     * isVisitFlag, isInterviewee and is_summarize are strings, so callers compare text values
     * rather than booleans. The class does not interpret them.
     */
    @JsonField(value = "is_visit_flag")
    private String isVisitFlag;
    @JsonField(value = "is_interviewee")
    private String isInterviewee;
    @JsonField(value = "is_summarize")
    private String is_summarize; //是否总结记录
    @JsonField(value = "insert_dt")
    private String insertDt; //插入时间

    public int getTempletId() {
        return templetId;
    }

    public void setTempletId(int templetId) {
        this.templetId = templetId;
    }

    public String getTempletNo() {
        return templetNo;
    }

    public void setTempletNo(String templetNo) {
        this.templetNo = templetNo;
    }

    public String getTemplet_name() {
        return templet_name;
    }

    public void setTemplet_name(String templet_name) {
        this.templet_name = templet_name;
    }

    public String getTempletHead() {
        return templetHead;
    }

    public void setTempletHead(String templetHead) {
        this.templetHead = templetHead;
    }

    public String getIsVisitFlag() {
        return isVisitFlag;
    }

    public void setIsVisitFlag(String isVisitFlag) {
        this.isVisitFlag = isVisitFlag;
    }

    public String getIsInterviewee() {
        return isInterviewee;
    }

    public void setIsInterviewee(String isInterviewee) {
        this.isInterviewee = isInterviewee;
    }

    public String getIs_summarize() {
        return is_summarize;
    }

    public void setIs_summarize(String is_summarize) {
        this.is_summarize = is_summarize;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Quotes every value, including the int templetId. For example, an id of 7 prints as
     * templetId='7'.
     */
    @Override
    public String toString() {
        return "DCFollowUpTemplateInfo{" +
                "templetId='" + templetId + '\'' +
                ", templetNo='" + templetNo + '\'' +
                ", templet_name='" + templet_name + '\'' +
                ", templetHead='" + templetHead + '\'' +
                ", isVisitFlag='" + isVisitFlag + '\'' +
                ", isInterviewee='" + isInterviewee + '\'' +
                ", is_summarize='" + is_summarize + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
