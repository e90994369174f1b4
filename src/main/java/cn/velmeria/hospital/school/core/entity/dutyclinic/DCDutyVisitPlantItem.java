/*
 * One follow-up plan template read from JSON, holding visits that in turn hold detail items. Every
 * class in that chain implements Serializable, since Java serialization of the template reaches
 * all of them and fails on any that does not.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一个随访计划模板：模板 ID、名称和各次随访。选中后放进 Intent 回传，所以是 Serializable。
 */
public class DCDutyVisitPlantItem implements Serializable {
    @JsonField("temp_id")
    private int tempId;
    @JsonField("temp_name")
    private String tempName;
    @JsonField("followup_temp_list")
    private List<DCDutyVisitPlantTempItem> followupTempList;

    public int getTempId() {
        return tempId;
    }

    public String getTempName() {
        return tempName;
    }

    public List<DCDutyVisitPlantTempItem> getFollowupTempList() {
        return followupTempList;
    }
}
