/*
 * Describes one local file to upload. Its extension is derived from the file name and can be
 * replaced before the upload URL is built.
 */
package cn.velmeria.hospital.school.core.upload;

import java.io.File;

/**
 * 要上传的单个文件：本地路径和后缀（默认取文件名的扩展名）。
 */
public class SingleFileInfo {

    private final String localFilePath;
    private String localPostfix;

    public SingleFileInfo(String localFilePath) {
        this.localFilePath = localFilePath;
        String name = getLocalFileName();
        int dot = name.lastIndexOf('.');
        // Only the last dot of the file name counts: "scan.tar.gz" gives "gz" and "readme" gives
        // an empty string, while a dot in a directory name is ignored.
        this.localPostfix = dot >= 0 ? name.substring(dot + 1) : "";
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getLocalFileName() {
        return new File(localFilePath).getName();
    }

    public String getLocalPostfix() {
        return localPostfix;
    }

    public void setLocalPostfix(String localPostfix) {
        this.localPostfix = localPostfix;
    }

    /**
     * 单个文件的上传不属于任何预约，为 0（上传地址里不带 appointment_id）。
     */
    public int getAppointmentId() {
        return 0;
    }
}
