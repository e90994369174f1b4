/*
 * Read-only view of the prescribing doctor parsed from JSON. The three IDs are ints, so any key
 * the reader leaves unset shows up as 0.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 开处方的医生：用户 ID，以及所属经销商和门店。
 */
public class PrescriptionDoctor {
    @JsonField("user_id")
    private int userId;
    @JsonField("dealer_id")
    private int dealerId;
    @JsonField("dstore_id")
    private int dstoreId;

    public int getUserId() {
        return userId;
    }

    public int getDealerId() {
        return dealerId;
    }

    public int getDstoreId() {
        return dstoreId;
    }
}
