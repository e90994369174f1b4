/*
 * One image of patient material, with setters so the same type can hold a server record or a
 * freshly uploaded file. Both fields are strings, and insertDt is not parsed into a date.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 患者的一张资料图片：服务器文件名和上传时间。提交时整体转成 JSON。
 */
public class DCDutyRoomPatientMedical {
    @JsonField("file_name")
    private String fileName;
    @JsonField("insert_dt")
    private String insertDt;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }
}
