/*
 * Builds the final and temporary path for a media file from its name and appointment ID under
 * SdManager's media directory, and reads that file's download record from the database. The lookup
 * is queued through DBHelper, runs on the DB thread and returns on the UI thread through
 * GetMediaDownloadCallback, so callers never block on it. onManagerCreate is empty, and the
 * manager keeps no state of its own.
 */
package cn.velmeria.hospital.school.core.download;

import android.database.Cursor;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;

/**
 * 音视频资料的本地文件与下载记录。
 * 文件存放在 SdManager 的资料目录下、按预约分目录；下载中的内容写在同名的 ".tmp" 文件里
 * （与 FileDownloader 一致），下载记录在表 t_media_download 中。
 */
public class MediaDownloadManager extends BaseManager {

    /**
     * Called from runOnUIThread, so an implementation may touch views directly.
     */
    public interface GetMediaDownloadCallback {
        /**
         * 文件的下载记录，没有时为 null
         */
        void onGetMediaDownload(MediaDownloadInfo downloadInfo);
    }

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 下载完成的文件路径
     */
    public String getFilePath(String fileName, int appointmentId) {
        // No separator is added after getMediaPath, so that path must end in "/"; for example,
        // "/sd/media/", appointment 12 and "a.mp4" give "/sd/media/12/a.mp4".
        return SdManager.getInstance().getMediaPath() + appointmentId + "/" + fileName;
    }

    /**
     * 下载中的临时文件路径
     */
    public String getTempPath(String fileName, int appointmentId) {
        // Appends the suffix to the full final path, so the example above becomes
        // "/sd/media/12/a.mp4.tmp" in the same directory.
        return getFilePath(fileName, appointmentId) + ".tmp";
    }

    /**
     * 本应用不在后台下载资料文件，所以没有正在下载的文件。
     */
    public boolean isDownLoading(String fileName) {
        return false;
    }

    /**
     * 查文件的下载记录，结果在主线程上交给 callback。
     */
    public void getDownloadInfoFromDB(final String fileName, final GetMediaDownloadCallback callback) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MediaDownloadInfo>() {
            @Override
            public AsyncResult<MediaDownloadInfo> runOnDBThread(AsyncResult<MediaDownloadInfo> result, DBHelper dbHelper) {
                // Matches on file_name alone, and the appointment is not part of the lookup; the
                // name is bound as a parameter, not spliced into the SQL text.
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        "SELECT * FROM " + DBHelper.TABLE_MEDIA_DOWNLOAD + " WHERE file_name = ?", new String[]{fileName});
                // Only the first matching row is read; with no row, the result's data is never set
                // and the callback receives null.
                if (cursor.moveToNext()) {
                    MediaDownloadInfo info = new MediaDownloadInfo(
                            cursor.getInt(cursor.getColumnIndex("appointment_id")),
                            cursor.getInt(cursor.getColumnIndex("state")),
                            cursor.getString(cursor.getColumnIndex("file_name")));
                    // The sizes go in through setters because the constructor takes only the ID,
                    // state and name.
                    info.setCurrentSize(cursor.getLong(cursor.getColumnIndex("current_size")));
                    info.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
                    result.setData(info);
                }
                // The cursor is closed before the task returns, so it does not outlive the
                // DB-thread work.
                cursor.close();
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MediaDownloadInfo> result) {
                // Hands over whatever runOnDBThread stored, which is null when no row matched.
                callback.onGetMediaDownload(result.getData());
            }
        });
    }
}
