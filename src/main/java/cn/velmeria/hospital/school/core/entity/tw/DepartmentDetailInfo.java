/*
 * Read-only department entry parsed from dept_-prefixed keys. It is handed back whole after a
 * selection, which is why it is Serializable.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 转诊可选的一个科室：ID、名称、介绍和头像。选中后通过 Intent（"data"）回传，所以是 Serializable。
 */
public class DepartmentDetailInfo implements Serializable {
    /**
     * The annotation value, not the Java name, has to match the incoming key.
     */
    @JsonField("dept_id")
    private int departmentId;
    @JsonField("dept_name")
    private String departmentName;
    @JsonField("dept_desc")
    private String departmentDesc;
    @JsonField("dept_avatar")
    private String departmentAvatar;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentDesc() {
        return departmentDesc;
    }

    public String getDepartmentAvatar() {
        return departmentAvatar;
    }
}
