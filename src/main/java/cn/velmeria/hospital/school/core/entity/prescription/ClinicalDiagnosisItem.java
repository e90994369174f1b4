/*
 * Value object for one clinical diagnosis entry, binding the JSON keys "icd10_id", "main_coding"
 * and "disease" to three String fields through @JsonField, with no logic beyond plain getters and
 * setters.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class ClinicalDiagnosisItem implements Serializable {
    @JsonField(value = "icd10_id")
    private String icd10Id;
    @JsonField(value = "main_coding")
    private String mainCoding;
    /**
     * The key matches the field name here, but it is still stated explicitly like the others.
     */
    @JsonField("disease")
    private String disease;

    public String getIcd10Id() {
        return icd10Id;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public String getMainCoding() {
        return mainCoding;
    }

    public void setMainCoding(String mainCoding) {
        this.mainCoding = mainCoding;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }
}
