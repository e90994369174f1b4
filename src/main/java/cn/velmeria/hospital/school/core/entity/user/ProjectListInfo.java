package cn.velmeria.hospital.school.core.entity.user;

/**
 * 首页的一个全科（科室建设）项目。
 */
public class ProjectListInfo {
}
