/*
 * One visit inside a plan template, parsed through JsonField keys; its detail items are kept in
 * the server's order. The date stays as text, and tipState is an int code where a missing key
 * reads as 0.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 随访计划里的一次随访：日期、模板名称、提醒状态和各项内容。
 */
public class DCDutyVisitPlantTempItem implements Serializable {
    @JsonField("list_dt")
    private String listDt;
    @JsonField("temp_name")
    private String tempName;
    @JsonField("tip_state")
    private int tipState;
    @JsonField("followup_temp_detail_list")
    private List<DCDutyVisitPlantTempDetailItem> followupTempDetailList;

    public String getListDt() {
        return listDt;
    }

    public String getTempName() {
        return tempName;
    }

    public int getTipState() {
        return tipState;
    }

    public List<DCDutyVisitPlantTempDetailItem> getFollowupTempDetailList() {
        return followupTempDetailList;
    }
}
