/*
 * One record in a patient's course, parsed through JsonField keys. It nests three levels deep:
 * each record holds DCDutyPrognoteInfo parts, each part holds DCDutyPrognoteTypeInfo groups and
 * each group holds DCDutyPrognoteDataInfo items.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 患者病程的一条记录：记录 ID、类型（attr）及其说明、记录时间和病程内容。
 */
public class DCDutyPatientDiseaseItemInfo {
    @JsonField("record_id")
    private int recordId;
    /**
     * The numeric type code; attrDesc next to it is its display text as sent by the server, so
     * this class does no mapping between them.
     */
    @JsonField("attr")
    private int attr;
    @JsonField("attr_desc")
    private String attrDesc;
    @JsonField("record_dt")
    private String recordDt;
    @JsonField("prognote_list")
    private List<DCDutyPrognoteInfo> prognoteInfoList;

    public int getRecordId() {
        return recordId;
    }

    public int getAttr() {
        return attr;
    }

    public String getAttrDesc() {
        return attrDesc;
    }

    public String getRecordDt() {
        return recordDt;
    }

    public List<DCDutyPrognoteInfo> getPrognoteInfoList() {
        return prognoteInfoList;
    }
}
