/*
 * Holds one diagnosis entry: an icd10 id and a parent icd10 id, two coding strings, a disease
 * name, an int type and an insert time string, each tagged with a @JsonField key. Getters return
 * fields and setters replace them with no checks; strings start null and diseaseType starts 0.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PrescriptionDiagnosisState {
    @JsonField("icd10_id")
    private String icd10Id;
    /**
     * superIcd10Id is a separate string; nothing here checks that it names an existing icd10Id or
     * differs from this entry's own.
     */
    @JsonField("super_icd10_id")
    private String superIcd10Id;
    @JsonField("main_coding")
    private String mainCoding;
    @JsonField("appendage_code")
    private String appendageCode;
    @JsonField("disease")
    private String disease;
    /**
     * An unset diseaseType reads 0, and its value codes are not defined in this class.
     */
    @JsonField("disease_type")
    private int diseaseType;
    /**
     * insertDt stays as text with no parsing or format check.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public String getIcd10Id() {
        return icd10Id;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public String getSuperIcd10Id() {
        return superIcd10Id;
    }

    public void setSuperIcd10Id(String superIcd10Id) {
        this.superIcd10Id = superIcd10Id;
    }

    public String getMainCoding() {
        return mainCoding;
    }

    public void setMainCoding(String mainCoding) {
        this.mainCoding = mainCoding;
    }

    public String getAppendageCode() {
        return appendageCode;
    }

    public void setAppendageCode(String appendageCode) {
        this.appendageCode = appendageCode;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public int getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(int diseaseType) {
        this.diseaseType = diseaseType;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

}
