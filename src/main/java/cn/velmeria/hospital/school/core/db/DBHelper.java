/*
 * A process-wide SQLiteOpenHelper singleton, created lazily with double-checked locking and bound
 * to the Application instance. A caller wraps its work in a DatabaseTask: runOnDBThread runs on
 * dbExecutor with a fresh AsyncResult and this helper. The returned result then reaches
 * runOnUIThread through AppExecutors' main-thread executor. onCreate builds seven tables when the
 * file is first created, and version 1 has no upgrade steps.
 */
package cn.velmeria.hospital.school.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.executor.DiskIOThreadExecutor;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.db.contract.BaseConfigContract.BaseConfigEntry;
import cn.velmeria.hospital.school.core.db.contract.InquirySmsInfoContract.InquirySmsEntry;
import cn.velmeria.hospital.school.core.db.contract.MaterialTaskResultContract.MaterialTaskResultEntry;
import cn.velmeria.hospital.school.core.db.contract.MessageSessioninfoContract.MessageSessionEntry;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;

/**
 * 应用的本地数据库。
 * 所有读写都经 {@link #submitDatabaseTask} 提交，在同一个数据库线程上按提交顺序执行，结果再交回主线程。
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a new, empty file; data in the old file is no
     * longer read.
     */
    private static final String DB_NAME = "hospital_school.db";
    /**
     * onCreate runs only when the file does not exist yet, so installs that already have the file
     * never see a later schema change in onCreate. Raising this number calls onUpgrade on those
     * installs instead, so any new table or column must be created there too. Lowering it makes
     * SQLiteOpenHelper's default onDowngrade throw.
     */
    private static final int DB_VERSION = 1;

    /**
     * 预约详情缓存（ConsultLocalDataSource），content 为整个预约的 JSON
     */
    public static final String TABLE_APPOINTMENT_LIST = "t_appointment_list";
    /**
     * 本地待上传的资料文件（MaterialTaskManager），上传成功后删除
     */
    public static final String TABLE_PERSONAL_MATERIAL = "t_personal_material";
    /**
     * 音视频资料的下载记录（MediaDownloadManager）
     */
    public static final String TABLE_MEDIA_DOWNLOAD = "t_media_download";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed helper,
     * so no thread sees a half-built instance.
     */
    private static volatile DBHelper instance;

    /**
     * The helper is a singleton, so every task submitted anywhere in the app shares this one
     * executor.
     */
    private final DiskIOThreadExecutor dbExecutor = new DiskIOThreadExecutor();

    private DBHelper() {
        // The constructor does not open the file. SQLiteOpenHelper opens it, running onCreate if
        // needed, on the first getWritableDatabase or getReadableDatabase call, normally from
        // inside a task's runOnDBThread. Calling getInstance before AppApplication.onCreate has
        // run passes a null context here.
        super(AppApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 在数据库线程上执行 task.runOnDBThread，完成后在主线程上调用 task.runOnUIThread。
     */
    public <T> void submitDatabaseTask(final DatabaseTask<T> task) {
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The task receives an empty AsyncResult together with this helper. Whatever
                // object it returns is what runOnUIThread receives, whether or not it is the same
                // object it was given.
                final AsyncResult<T> finalResult = task.runOnDBThread(new AsyncResult<T>(), DBHelper.this);
                // runOnUIThread is always posted, never run inline, so the database thread can
                // move on to the next task at once. The main Handler runs posts in FIFO order, so
                // results arrive on the UI thread in the order the tasks finished.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.runOnUIThread(finalResult);
                    }
                });
            }
        });
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, so if any CREATE fails, all the tables
     * are rolled back and the next open tries the whole method again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // local_id 即行号：插入返回的行号就是消息的本地 id
        db.execSQL("CREATE TABLE " + InquirySmsEntry.TABLE_NAME + " ("
                + InquirySmsEntry.COLUMN_NAME_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + InquirySmsEntry.COLUMN_NAME_INQUIRY_ID + " TEXT, "
                + InquirySmsEntry.COLUMN_NAME_MSG_ID + " INTEGER, "
                + InquirySmsEntry.COLUMN_NAME_SENDER_ID + " INTEGER, "
                + InquirySmsEntry.COLUMN_NAME_RECEIVER_ID + " INTEGER, "
                + InquirySmsEntry.COLUMN_NAME_MSG_TYPE + " INTEGER, "
                + InquirySmsEntry.COLUMN_NAME_PAYLOAD + " TEXT, "
                + InquirySmsEntry.COLUMN_NAME_STATE + " INTEGER, "
                + InquirySmsEntry.COLUMN_NAME_INSERT_DT + " INTEGER)");
        // When an insert leaves out a column declared DEFAULT 0, that column reads back as 0. A
        // TEXT column that is left out reads back as NULL.
        db.execSQL("CREATE TABLE " + MessageSessionEntry.TABLE_NAME + " ("
                + MessageSessionEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MessageSessionEntry.COLUMN_NAME_USER_ID + " INTEGER, "
                + MessageSessionEntry.COLUMN_NAME_TARGET_ID + " INTEGER, "
                + MessageSessionEntry.COLUMN_NAME_BUS_TYPE + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_MSG_LOCAL_ID + " INTEGER, "
                + MessageSessionEntry.COLUMN_NAME_UNREAD_COUNT + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_PATIENT_ID + " TEXT, "
                + MessageSessionEntry.COLUMN_NAME_PATIENT_GENDER + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_PATIENT_AGE + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_PATIENT_ADDRESS_INFO + " TEXT, "
                + MessageSessionEntry.COLUMN_NAME_PATIENT_NAME + " TEXT, "
                + MessageSessionEntry.COLUMN_NAME_CREATE_DT + " INTEGER, "
                + MessageSessionEntry.COLUMN_NAME_UPDATE_DT + " INTEGER, "
                + MessageSessionEntry.COLUMN_NAME_INQUIRY_ID + " TEXT, "
                + MessageSessionEntry.COLUMN_NAME_IS_REFERRAL + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_REFERRAL_INQUIRY_ID + " TEXT, "
                + MessageSessionEntry.COLUMN_NAME_INQUIRY_STATE + " INTEGER DEFAULT 0, "
                + MessageSessionEntry.COLUMN_NAME_IS_COST + " INTEGER DEFAULT 0)");
        // The column names of these four tables come from the contract classes. Renaming a
        // contract constant therefore changes the schema only in newly created files, while
        // existing files keep the old column name.
        db.execSQL("CREATE TABLE " + BaseConfigEntry.TABLE_NAME + " ("
                + BaseConfigEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BaseConfigEntry.COLUMN_NAME_TOKEN + " TEXT, "
                + BaseConfigEntry.COLUMN_NAME_DATE_ID + " INTEGER, "
                + BaseConfigEntry.COLUMN_NAME_TYPE + " INTEGER, "
                + BaseConfigEntry.COLUMN_NAME_CONTENT + " TEXT)");
        db.execSQL("CREATE TABLE " + MaterialTaskResultEntry.TABLE_NAME + " ("
                + MaterialTaskResultEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MaterialTaskResultEntry.COLUMN_NAME_USER_ID + " INTEGER, "
                + MaterialTaskResultEntry.COLUMN_NAME_APPOINTMENT_ID + " INTEGER, "
                + MaterialTaskResultEntry.COLUMN_NAME_SUCCESS_COUNT + " INTEGER DEFAULT 0, "
                + MaterialTaskResultEntry.COLUMN_NAME_FAILED_COUNT + " INTEGER DEFAULT 0)");
        // This table and the two that follow use literal column names rather than contract
        // constants, so every query against them must repeat these exact strings. Here pay_dt is
        // stored as TEXT, while the date columns of the contract tables are INTEGER.
        db.execSQL("CREATE TABLE " + TABLE_APPOINTMENT_LIST + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "appointment_id INTEGER, "
                + "appointment_state INTEGER, "
                + "state_reason TEXT, "
                + "material_check_state INTEGER, "
                + "service_type INTEGER, "
                + "schedule_type INTEGER, "
                + "pay_dt TEXT, "
                + "content TEXT)");
        // upload_state：0 等待，1 上传中，3 上传失败
        db.execSQL("CREATE TABLE " + TABLE_PERSONAL_MATERIAL + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER, "
                + "appointment_id INTEGER, "
                + "task_id INTEGER, "
                + "local_path TEXT, "
                + "upload_state INTEGER DEFAULT 0)");
        // state 取 DownloadState 的值
        db.execSQL("CREATE TABLE " + TABLE_MEDIA_DOWNLOAD + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "file_name TEXT, "
                + "appointment_id INTEGER, "
                + "state INTEGER DEFAULT 0, "
                + "current_size INTEGER DEFAULT 0, "
                + "total_size INTEGER DEFAULT 0)");
    }

    /**
     * SQLiteOpenHelper also calls this after any change to DB_VERSION, inside a transaction,
     * before handing out the database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 目前只有第 1 版，没有要迁移的表
    }
}
