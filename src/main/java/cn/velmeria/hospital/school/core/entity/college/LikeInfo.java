package cn.velmeria.hospital.school.core.entity.college;

/**
 * 课程点赞的结果。
 */
public class LikeInfo {
}
