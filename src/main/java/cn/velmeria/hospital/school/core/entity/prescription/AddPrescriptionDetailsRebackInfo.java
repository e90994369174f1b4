/*
 * Holds a prescription's identifiers, name, diagnosis, medicine text and QR code URL, with the
 * annotated fields bound to snake_case JSON keys through @JsonField. It is Serializable, and every
 * field is a String, so the whole object goes through Java serialization as is.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class AddPrescriptionDetailsRebackInfo implements Serializable {
    @JsonField(value = "rp_id")
    private String rpId;
    @JsonField(value = "rp_no")
    private String rpNo;
    private String rpName;
    private String rpDiagnosis;

    private String rpMedicine;
    @JsonField(value = "qrcode_url")
    private String qrcodeUrl;

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getRpNo() {
        return rpNo;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public String getRpName() {
        return rpName;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public String getRpDiagnosis() {
        return rpDiagnosis;
    }

    public void setRpDiagnosis(String rpDiagnosis) {
        this.rpDiagnosis = rpDiagnosis;
    }

    public String getRpMedicine() {
        return rpMedicine;
    }

    public void setRpMedicine(String rpMedicine) {
        this.rpMedicine = rpMedicine;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}
