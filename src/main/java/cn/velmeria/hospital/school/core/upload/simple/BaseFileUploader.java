/*
 * Uploads one file under a fixed task number. The caller sets the path, and optionally an
 * extension, then calls startUpload. startUpload builds a SingleFileInfo, derives the URL and
 * session id from it and the subclass's task id, and starts a new NginxUploadTask that reports to
 * the callback given at construction. Each call creates a fresh task, which nothing here keeps or
 * can cancel.
 */
package cn.velmeria.hospital.school.core.upload.simple;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.upload.AbsTask;
import cn.velmeria.hospital.school.core.upload.SingleFileInfo;
import cn.velmeria.hospital.school.core.upload.UploadUtils;
import cn.velmeria.upload.NginxUploadTask;
import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 把一个文件分块上传到 {@link cn.velmeria.hospital.school.core.AppConfig#getNginxUploadUrl()}。
 * 子类给出任务号；上传完成时服务端回复 JSON，其中 "file_name" 是文件在服务端的名字。
 * 回调都在上传线程上，不在主线程。
 */
public abstract class BaseFileUploader extends AbsTask {

    private static final String TAG = BaseFileUploader.class.getSimpleName();

    private final OnNginxUploadStateCallback callback;
    /**
     * Must be set before startUpload; a null path fails when SingleFileInfo builds a File from it.
     */
    private String filePath;
    private String ext;

    public BaseFileUploader(OnNginxUploadStateCallback callback) {
        this.callback = callback;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 上传时报给服务端的后缀，不设时取文件名的扩展名。
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public void startUpload() {
        SingleFileInfo info = new SingleFileInfo(filePath);
        if (ext != null) {
            // Changes only the extension that SingleFileInfo reports to the URL and session
            // builders; the bytes uploaded still come from filePath.
            info.setLocalPostfix(ext);
        }
        String url = UploadUtils.createNginxUploadUrl(getTaskId(), info);
        String sessionId = UploadUtils.applySessionId(info);
        Logger.logD("tag_common", TAG + "#startUpload taskId:" + getTaskId() + ", file:" + filePath);
        // Callbacks may arrive on the upload thread, so a callback that touches views has to
        // switch to the main thread itself.
        new NginxUploadTask(url, filePath, sessionId, callback).startUpload();
    }

    /**
     * 上传状态回调的默认实现：什么也不做，调用方只覆盖需要的方法。
     */
    public static abstract class DefulteUploadStateCallback implements OnNginxUploadStateCallback {

        @Override
        public void onUploadProgresssChange(String sessionId, long rangeStart, long current, long total) {
        }

        @Override
        public void onUploadComplete(String sessionId, int httpCode, String response) {
        }

        @Override
        public void onUploadException(String sessionId, Exception e) {
        }

        @Override
        public void onUploadCancle(String sessionId) {
        }
    }
}
