/*
 * Immutable record of one pending material upload read from the database. MaterialTaskManager uses
 * the id to track and update the row, the task id to build the upload URL, and the user and
 * appointment ids to keep its result counts.
 */
package cn.velmeria.hospital.school.core.upload.newupload;

import java.io.File;

/**
 * 一个待上传的资料文件，对应表 t_personal_material 的一行：所属用户和预约、上传任务号、本地路径。
 */
public class MaterialFileInfo {

    private final long id;
    private final int userId;
    private final int appointmentId;
    private final int taskId;
    private final String localFilePath;

    public MaterialFileInfo(long id, int userId, int appointmentId, int taskId, String localFilePath) {
        this.id = id;
        this.userId = userId;
        this.appointmentId = appointmentId;
        this.taskId = taskId;
        this.localFilePath = localFilePath;
    }

    /**
     * 表中的行 id
     */
    public long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getLocalFileName() {
        return new File(localFilePath).getName();
    }

    /**
     * 文件扩展名，没有时为空串
     */
    public String getFilePostfix() {
        String name = getLocalFileName();
        int dot = name.lastIndexOf('.');
        // Only the name part after the last dot is used: "/sd/a.b/scan.jpg" gives "jpg", while
        // "/sd/a.b/scan" gives an empty string despite the dotted directory.
        return dot >= 0 ? name.substring(dot + 1) : "";
    }
}
