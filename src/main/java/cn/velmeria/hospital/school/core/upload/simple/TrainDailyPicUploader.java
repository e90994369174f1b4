/*
 * Uploads training log and teaching plan pictures; BaseFileUploader does the work under task
 * number 3050.
 */
package cn.velmeria.hospital.school.core.upload.simple;

import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 培训日志、带教计划的图片上传。
 */
public class TrainDailyPicUploader extends BaseFileUploader {

    /**
     * 上传任务号
     */
    private static final int TASK_ID = 3050;

    public TrainDailyPicUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }
}
