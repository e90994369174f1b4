/*
 * Read-only project pair parsed from pt_id and pt_name. The ID is a String, so compare it with
 * equals and not as a number.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 培训项目：ID 和名称。
 */
public class TrainProjectItem {
    @JsonField("pt_id")
    private String ptId;
    @JsonField("pt_name")
    private String ptName;

    public String getPtId() {
        return ptId;
    }

    public String getPtName() {
        return ptName;
    }
}
