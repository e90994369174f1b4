package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 查房诉求配置。
 */
public class RoundsAppeal {
}
