/*
 * Uploads the ID photo for prescription real-name checks; BaseFileUploader does the work under
 * task number 3040.
 */
package cn.velmeria.hospital.school.core.upload.simple;

import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 处方实名认证的证件照片上传。
 */
public class PrescriptionRealNamePicUploader extends BaseFileUploader {

    /**
     * 上传任务号
     */
    private static final int TASK_ID = 3040;

    public PrescriptionRealNamePicUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }
}
