package cn.velmeria.hospital.school.core.entity.user;

/**
 * 项目下的一类课程。
 */
public class ProjectCourseTypeInfo {
}
