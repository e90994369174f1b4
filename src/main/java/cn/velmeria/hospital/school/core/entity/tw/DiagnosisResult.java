/*
 * Holds two raw strings from a diagnosis response. diagnosis is not split here, so the reader must
 * divide a value like "A、B" on 、.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 问诊的诊断结果：诊断（多个用"、"分隔）和病情描述。
 */
public class DiagnosisResult {
    @JsonField("diagnosis")
    private String diagnosis;
    @JsonField("disease_desc")
    private String diseaseDesc;

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }
}
