/*
 * Getter-only, Serializable JSON model nested in PatientInfo under "patient_base_info". Both
 * values stay strings exactly as received.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 患者的基本信息：姓名和初诊结果。
 */
public class PatientBaseInfo implements Serializable {
    @JsonField("real_name")
    private String realName;
    @JsonField("first_cure_result")
    private String firstCureResult;

    public String getRealName() {
        return realName;
    }

    public String getFirstCureResult() {
        return firstCureResult;
    }
}
