/*
 * Uploads the current user's queued material files in the background and records how each one
 * ended. uploadLocalTasks reads the user's rows and marks them uploading on the database thread,
 * then starts one upload per row on the UI thread. runningTasks, guarded by its own lock, keeps at
 * most one upload per row id. Each finished upload drops its entry, then updates the row and its
 * appointment's counter in one transaction. reset cancels whatever is in flight and leaves the
 * rows for the next batch.
 */
package cn.velmeria.hospital.school.core.upload.newupload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.db.contract.MaterialTaskResultContract.MaterialTaskResultEntry;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.upload.UploadUtils;
import cn.velmeria.upload.NginxUploadTask;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资料文件的后台上传。待上传的文件记在表 t_personal_material 中（每个用户各自的行）：
 * 上传成功的行被删除，失败的行标为上传失败（3）留待下次；每个预约的成功、失败次数记在 t_material_result。
 */
public class MaterialTaskManager extends BaseManager {

    private static final String TAG = MaterialTaskManager.class.getSimpleName();

    /**
     * Every one of the user's rows gets this value when a batch starts, and a row that never
     * finishes keeps it. The query does not filter on state, so the next batch picks such rows up
     * again.
     */
    private static final int UPLOAD_STATE_UPLOADING = 1;
    private static final int UPLOAD_STATE_FAILED = 3;

    /**
     * 正在上传的任务，按行 id
     */
    private final Map<Long, NginxUploadTask> runningTasks = new HashMap<>();

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 上传当前用户在本地留下的全部资料文件（等待中、上传失败或上次未传完的），已在上传的不重复开始。
     */
    public void uploadLocalTasks() {
        // The user id is read here, on the calling thread, so the batch stays tied to that user
        // even if the current user changes before the database task runs.
        final int userId = getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<List<MaterialFileInfo>>() {
            @Override
            public AsyncResult<List<MaterialFileInfo>> runOnDBThread(AsyncResult<List<MaterialFileInfo>> result, DBHelper dbHelper) {
                List<MaterialFileInfo> list = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Every row of the user is taken, whatever its upload_state, including failed rows
                // and rows already uploading.
                Cursor cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_PERSONAL_MATERIAL + " WHERE user_id = ?",
                        new String[]{String.valueOf(userId)});
                while (cursor.moveToNext()) {
                    list.add(new MaterialFileInfo(
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("user_id")),
                            cursor.getInt(cursor.getColumnIndex("appointment_id")),
                            cursor.getInt(cursor.getColumnIndex("task_id")),
                            cursor.getString(cursor.getColumnIndex("local_path"))));
                }
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("upload_state", UPLOAD_STATE_UPLOADING);
                db.update(DBHelper.TABLE_PERSONAL_MATERIAL, values, "user_id = ?", new String[]{String.valueOf(userId)});
                result.setData(list);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MaterialFileInfo>> result) {
                Logger.logI("tag_common", TAG + "#uploadLocalTasks count:" + result.getData().size());
                for (MaterialFileInfo info : result.getData()) {
                    // Rows already in runningTasks are skipped inside startUpload, so calling
                    // uploadLocalTasks twice does not upload a file twice.
                    startUpload(info);
                }
            }
        });
    }

    /**
     * 取消所有正在上传的任务（退出登录时调用），未传完的行留在表中。
     */
    public void reset() {
        synchronized (runningTasks) {
            for (NginxUploadTask task : runningTasks.values()) {
                task.cancle();
            }
            // Cleared after the loop, so stale entries cannot block a later start of the same
            // rows.
            runningTasks.clear();
        }
    }

    private void startUpload(final MaterialFileInfo info) {
        // The URL and session id are built before the duplicate check, so a skipped duplicate
        // still builds them, but its task is never started.
        String url = UploadUtils.createNginxUploadUrl(info.getTaskId(), info);
        String sessionId = UploadUtils.applySessionId(info);
        NginxUploadTask task = new NginxUploadTask(url, info.getLocalFilePath(), sessionId, new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String sessionId, long rangeStart, long current, long total) {
            }

            @Override
            public void onUploadComplete(String sessionId, int httpCode, String response) {
                Logger.logI("tag_common", TAG + "#onUploadComplete " + info.getLocalFileName() + " code:" + httpCode + " " + response);
                // Only HTTP 200 counts as success; any other code, for example 500, flags the row
                // as failed and adds to the failure count.
                onTaskFinished(info, httpCode == 200);
            }

            @Override
            public void onUploadException(String sessionId, Exception e) {
                Logger.logE("tag_common", TAG + "#onUploadException " + info.getLocalFileName() + " " + e);
                onTaskFinished(info, false);
            }

            @Override
            public void onUploadCancle(String sessionId) {
                synchronized (runningTasks) {
                    // A cancel only forgets the task. The row and the counters are left as they
                    // are, so the next uploadLocalTasks uploads the file again.
                    runningTasks.remove(info.getId());
                }
            }
        });
        synchronized (runningTasks) {
            // The check and the insert share one lock, so two starts for the same row id cannot
            // both pass.
            if (runningTasks.containsKey(info.getId())) {
                return;
            }
            runningTasks.put(info.getId(), task);
        }
        task.startUpload();
    }

    private void onTaskFinished(final MaterialFileInfo info, final boolean success) {
        synchronized (runningTasks) {
            // The entry is removed before the database write is queued, so the row can be started
            // again while its result is still being recorded.
            runningTasks.remove(info.getId());
        }
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String[] rowArgs = {String.valueOf(info.getId())};
                // The row change and the counter update commit together. If either throws,
                // endTransaction runs without setTransactionSuccessful and rolls both back.
                db.beginTransaction();
                try {
                    String countColumn;
                    if (success) {
                        db.delete(DBHelper.TABLE_PERSONAL_MATERIAL, "_id = ?", rowArgs);
                        countColumn = MaterialTaskResultEntry.COLUMN_NAME_SUCCESS_COUNT;
                    } else {
                        ContentValues values = new ContentValues();
                        // A failed row stays in the table and is uploaded again by the next
                        // uploadLocalTasks.
                        values.put("upload_state", UPLOAD_STATE_FAILED);
                        db.update(DBHelper.TABLE_PERSONAL_MATERIAL, values, "_id = ?", rowArgs);
                        countColumn = MaterialTaskResultEntry.COLUMN_NAME_FAILED_COUNT;
                    }
                    addResultCount(db, info, countColumn);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {
            }
        });
    }

    /**
     * 该用户该预约的成功或失败次数加一，没有记录时新建。
     */
    private void addResultCount(SQLiteDatabase db, MaterialFileInfo info, String countColumn) {
        // Tries the increment first and inserts only when no row matched. For user 7 and
        // appointment 12 with no record, the UPDATE changes 0 rows and a row with a count of 1 is
        // inserted; the next result for that pair raises it to 2. countColumn is joined into the
        // SQL, while the ids are bound.
        SQLiteStatement statement = db.compileStatement("UPDATE " + MaterialTaskResultEntry.TABLE_NAME
                + " SET " + countColumn + " = " + countColumn + " + 1 WHERE "
                + MaterialTaskResultEntry.COLUMN_NAME_USER_ID + " = ? AND "
                + MaterialTaskResultEntry.COLUMN_NAME_APPOINTMENT_ID + " = ?");
        statement.bindLong(1, info.getUserId());
        statement.bindLong(2, info.getAppointmentId());
        int updated = statement.executeUpdateDelete();
        statement.close();
        if (updated == 0) {
            ContentValues values = new ContentValues();
            values.put(MaterialTaskResultEntry.COLUMN_NAME_USER_ID, info.getUserId());
            values.put(MaterialTaskResultEntry.COLUMN_NAME_APPOINTMENT_ID, info.getAppointmentId());
            values.put(countColumn, 1);
            // The column that countColumn does not name is left unset, so it takes the table's
            // default.
            db.insert(MaterialTaskResultEntry.TABLE_NAME, null, values);
        }
    }
}
