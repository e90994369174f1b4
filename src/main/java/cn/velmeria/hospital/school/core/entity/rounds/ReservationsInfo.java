/*
 * Serializable holder of one private int orderId with no accessors.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

public class ReservationsInfo implements Serializable {
    private int orderId;
}
