/*
 * Uploads a duty-clinic patient's case picture. BaseFileUploader does the upload, and this class
 * fixes its task number at 3004.
 */
package cn.velmeria.hospital.school.core.upload.simple;

import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 值班门诊患者病历资料图片上传；服务端文件名拼在 AppConfig.getFirstJourneyUrl() 后即为图片地址。
 */
public class DCDutyPatientDiseasePicUploader extends BaseFileUploader {

    /**
     * 上传任务号
     */
    private static final int TASK_ID = 3004;

    public DCDutyPatientDiseasePicUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }
}
