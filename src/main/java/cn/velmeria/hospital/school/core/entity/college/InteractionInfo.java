package cn.velmeria.hospital.school.core.entity.college;

/**
 * 课程的一条互动（评论）。
 */
public class InteractionInfo {
}
