package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

/**
 * 待查房的一位患者。
 */
public class WaitRoundsPatientInfo implements Serializable {
}
