/*
 * Pairs a numeric signature status with the server's ready-made text for it, both read from JSON
 * with no setters.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 电子签名的开通状态（10 为已开通）及其说明。
 */
public class ElectronicSignState {
    @JsonField("state")
    private int state;
    @JsonField("state_str")
    private String stateStr;

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }
}
