/*
 * Callbacks that report one upload task's progress and its outcome, each tagged with the task's
 * session id.
 */
package cn.velmeria.upload;

/**
 * State of one NginxUploadTask. Every call comes from the upload thread, not the main thread.
 */
public interface OnNginxUploadStateCallback {

    /**
     * @param sessionId the task's session id
     * @param rangeStart start of the block being sent
     * @param current bytes of that block sent so far
     * @param total length of the whole file
     */
    void onUploadProgresssChange(String sessionId, long rangeStart, long current, long total);

    /**
     * The server answered something other than 201 (200 when the file is whole).
     */
    void onUploadComplete(String sessionId, int httpCode, String response);

    /**
     * The upload stopped because of the given exception.
     */
    void onUploadException(String sessionId, Exception e);

    /**
     * The task was cancelled before it ended.
     */
    void onUploadCancle(String sessionId);
}
