/*
 * Single name parsed from the name key, with no setter.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一个民族：名称。
 */
public class NationInfo {
    @JsonField("name")
    private String name;

    public String getName() {
        return name;
    }
}
