/*
 * Plain ID and name pair filled through setters for a local picker, with no JSON mapping.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

/**
 * 病程资料的一种类型（1 文字, 2 语音, 3 图片）。
 */
public class DCDutyPrognoteDataType {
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
