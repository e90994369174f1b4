/*
 * Single read-only name parsed from the name key; no ID is carried.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一种与患者的关系（本人、父母……）：名称。
 */
public class Relation {
    @JsonField("name")
    private String name;

    public String getName() {
        return name;
    }
}
