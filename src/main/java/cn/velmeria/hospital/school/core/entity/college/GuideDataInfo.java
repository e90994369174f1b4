package cn.velmeria.hospital.school.core.entity.college;

/**
 * 课程的一份指南资料。
 */
public class GuideDataInfo {
}
