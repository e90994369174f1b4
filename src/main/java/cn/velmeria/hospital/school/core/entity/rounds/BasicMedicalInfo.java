package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

/**
 * 查房患者的基本病历信息。
 */
public class BasicMedicalInfo implements Serializable {
}
