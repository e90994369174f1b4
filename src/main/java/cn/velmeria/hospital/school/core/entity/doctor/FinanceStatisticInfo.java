/*
 * Maps availa_value into a double, so amounts are binary floating point and can show rounding in
 * sums or when formatted.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 会诊账户的财务统计：可用余额。
 */
public class FinanceStatisticInfo {
    @JsonField("availa_value")
    private double availaValue;

    public double getAvailaValue() {
        return availaValue;
    }
}
