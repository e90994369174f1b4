/*
 * Plain ID and name pair set through setters for a local course-type picker, with no JSON mapping.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 病程的一种类型（1 疾病诊断 … 5 资料图片）。
 */
public class DCDutyPrognoteType {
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
