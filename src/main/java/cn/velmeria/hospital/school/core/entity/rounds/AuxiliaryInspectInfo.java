package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

/**
 * 查房的一份辅助检查资料。
 */
public class AuxiliaryInspectInfo implements Serializable {
}
