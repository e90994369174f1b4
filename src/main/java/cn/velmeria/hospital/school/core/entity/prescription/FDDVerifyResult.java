/*
 * Holds a transaction number and a URL read through @JsonField, whose keys match the field names;
 * unlike the other prescription entities here it does not implement Serializable.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class FDDVerifyResult {
    @JsonField(value = "transactionNo")
    private String transactionNo;
    @JsonField(value = "url")
    private String url;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
