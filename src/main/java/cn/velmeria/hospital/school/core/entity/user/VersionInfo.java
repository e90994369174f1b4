/*
 * Parsed update-check data. Comparing the installed version code with versionCode shows whether a
 * newer build exists, and comparing it with limitVersion shows whether the installed build is
 * still usable. For example, installed 5, versionCode 7 and limitVersion 6 means a newer build
 * exists and the installed one is below the minimum.
 */
package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 服务器上的版本信息：最新版本号和名称、最低可用版本号、下载地址和更新说明。
 */
public class VersionInfo {
    @JsonField("version_code")
    private int versionCode;
    @JsonField("version_name")
    private String versionName;
    @JsonField("limit_version")
    private int limitVersion;
    @JsonField("url")
    private String url;
    @JsonField("content")
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getLimitVersion() {
        return limitVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
