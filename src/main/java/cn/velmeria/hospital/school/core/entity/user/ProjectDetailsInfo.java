package cn.velmeria.hospital.school.core.entity.user;

/**
 * 科室建设项目详情。
 */
public class ProjectDetailsInfo {
}
