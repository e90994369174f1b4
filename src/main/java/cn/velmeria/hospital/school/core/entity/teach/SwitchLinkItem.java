/*
 * Read-only pair of a numeric line ID and its display name, filled from the id and name JSON keys.
 */
package cn.velmeria.hospital.school.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 可切换的一条线路：ID 和名称。
 */
public class SwitchLinkItem {
    @JsonField("id")
    private int id;
    @JsonField("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
