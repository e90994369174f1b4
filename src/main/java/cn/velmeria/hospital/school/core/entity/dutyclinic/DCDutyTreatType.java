/*
 * Plain ID and name pair set through setters for a local treatment-type picker, with no JSON
 * mapping.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 病程的一种诊疗类型（首诊、复诊……）。
 */
public class DCDutyTreatType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
