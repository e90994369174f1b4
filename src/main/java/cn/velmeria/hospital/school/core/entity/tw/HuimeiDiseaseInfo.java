/*
 * Read-only search hit parsed from disease_id and disease_name. Both stay Strings, so an ID with
 * letters or leading zeros comes through intact.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 按关键字搜到的一个病症：病症 ID（打开详情页用）和名称。
 */
public class HuimeiDiseaseInfo {
    @JsonField("disease_id")
    private String diseaseId;
    @JsonField("disease_name")
    private String diseaseName;

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
