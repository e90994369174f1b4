/*
 * Holds one drug line of a treatment opinion; it is parsed from JSON through JsonField keys and
 * also fully editable through setters, so the same object serves both the list read from the
 * server and the edits made on the page. Usage and dosage fields are kept as text, not numbers.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 诊疗意见里的一种药：名称、用法（周期和次数）、用量和单位、备注，以及在页面上是否选中。
 */
public class DCDrugInfo {
    @JsonField("id")
    private int id;
    @JsonField("drug_name")
    private String drugName;
    /**
     * Cycle and cycleNum are separate strings, so a usage such as a period plus a count per period
     * is stored as two texts and joined only when shown.
     */
    @JsonField("cycle")
    private String cycle;
    @JsonField("cycle_num")
    private String cycleNum;
    /**
     * Dose and its unit are kept apart as text; the dose is never parsed to a number here.
     */
    @JsonField("dose")
    private String dose;
    @JsonField("dose_unit")
    private String doseUnit;
    @JsonField("remark")
    private String remark;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * Read from is_checked, so the server's choice is the starting state; setChecked then changes
     * it only locally.
     */
    @JsonField("is_checked")
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(String cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
