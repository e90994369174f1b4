/*
 * Getter-only JSON model that carries only the item's title, parsed from the "title" key.
 */
package cn.velmeria.hospital.school.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 首页的一个 banner 或快捷入口。
 */
public class BannerAndQuickEnterInfo {
    @JsonField("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
