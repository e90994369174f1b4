/*
 * Uploads a picture related to prescription orders; BaseFileUploader does the work under task
 * number 3041.
 */
package cn.velmeria.hospital.school.core.upload.simple;

import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 处方医嘱相关图片上传；图片地址为 AppConfig.getDfsUrl() + "3041/0/" + 服务端文件名。
 */
public class PrescriptionRelatedPicUploader extends BaseFileUploader {

    /**
     * 上传任务号
     */
    private static final int TASK_ID = 3041;

    public PrescriptionRelatedPicUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }
}
