/*
 * Callback contract for uploads: per-file start, progress, cancel, exception and completion (with
 * an optional error) events, plus one task-level finish carrying a code and result object.
 */
package cn.velmeria.hospital.school.core.upload;

public interface UploadTaskStateListener {

    void onFileUploadComplete(AbsTask task, SingleFileInfo info, Throwable errorInfo);

    void onFileUploadCancel(AbsTask task, SingleFileInfo info);

    void onFileUploadStart(AbsTask task, SingleFileInfo info);

    void onFileUploadException(AbsTask task, SingleFileInfo info, Exception e);

    void onFileUploadProgressChange(AbsTask task, SingleFileInfo info);

    void onTaskFinished(AbsTask task, int code, Object obj);
}
