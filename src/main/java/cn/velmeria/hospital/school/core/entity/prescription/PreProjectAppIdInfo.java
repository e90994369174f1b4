/*
 * Wraps the single app ID string the server returns for a prescription project, read from JSON
 * with no setter.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 处方项目的应用 ID。
 */
public class PreProjectAppIdInfo {
    @JsonField("app_id")
    private String appId;

    public String getAppId() {
        return appId;
    }
}
