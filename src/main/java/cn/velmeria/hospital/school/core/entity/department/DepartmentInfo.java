/*
 * Maps only department_id, the value used as the cache key for this record.
 */
package cn.velmeria.hospital.school.core.entity.department;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一个科室的信息，按科室 ID 缓存。
 */
public class DepartmentInfo {
    @JsonField("department_id")
    private int departmentId;

    public int getDepartmentId() {
        return departmentId;
    }
}
