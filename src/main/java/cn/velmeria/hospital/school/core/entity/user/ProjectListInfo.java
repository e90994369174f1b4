/*
 * Holds only the project name parsed from project_name; no other project fields are mapped.
 */
package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 首页的一个全科（科室建设）项目。
 */
public class ProjectListInfo {
    @JsonField("project_name")
    private String projectName;

    public String getProjectName() {
        return projectName;
    }
}
