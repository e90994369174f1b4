/*
 * Getter-only category record. Because it is Serializable, it can go into a Fragment's arguments
 * Bundle and come back out as a copy with the same values.
 */
package cn.velmeria.hospital.school.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 专家院的一个课程分类：标签 ID、名称和模块类型。作为 Fragment 参数传递，所以是 Serializable。
 */
public class ClassConfigInfo implements Serializable {
    @JsonField("label_id")
    private int labelId;
    /**
     * A raw module code, kept alongside labelId, which identifies the category.
     */
    @JsonField("module_type")
    private int moduleType;
    @JsonField("label_name")
    private String labelName;

    public int getLabelId() {
        return labelId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getLabelName() {
        return labelName;
    }
}
