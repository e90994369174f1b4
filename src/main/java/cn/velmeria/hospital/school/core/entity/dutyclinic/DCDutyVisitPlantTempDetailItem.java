/*
 * One detail line of a follow-up visit, read-only after parsing; type is an int code that callers
 * compare with the listed values.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 一次随访里的一项内容：类型（1 复诊, 2 用药, 3 上传资料, 4 医生回访, 5 任务模板）和文字。
 */
public class DCDutyVisitPlantTempDetailItem implements Serializable {
    @JsonField("type")
    private int type;
    @JsonField("content")
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
