/*
 * Seeds the personal material table with three upload tasks, logs the doctor in through the UI,
 * and waits until the result table has counted two outcomes. It then checks StandInServer's
 * uploads table for the file that arrived, and checks the rows left behind: the uploaded row
 * deleted, the missing file's state rewritten, the other user's row untouched, and the counts per
 * appointment in the result table.
 */
package cn.velmeria.hospital.school.core.upload.newupload;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.db.contract.MaterialTaskResultContract.MaterialTaskResultEntry;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The material files left in the local store (one cut off mid-upload, one whose file is gone,
 * one of another user) are taken up again when the doctor logs in: the whole file reaches the
 * stand-in and its row goes, the missing one is marked failed, each counted per appointment; the
 * other user's row waits for its own login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MaterialTaskManagerTest {

    /**
     * All three rows share this task id, and the stored upload must carry it back.
     */
    private static final int TASK_ID = 3001;

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theTasksLeftUnfinishedUploadAtTheNextLogin() throws Exception {
        File scan = new File(AppApplication.getInstance().getCacheDir(), "scan.jpg");
        byte[] bytes = new byte[70000];
        // Each byte holds its index cut to 8 bits, so the content is not one repeated value; the
        // size assertion below checks that all 70000 bytes arrived.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(scan)) {
            out.write(bytes);
        }
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        // Both tables are emptied first, so the sums below count only the rows made here.
        db.delete(DBHelper.TABLE_PERSONAL_MATERIAL, null, null);
        db.delete(MaterialTaskResultEntry.TABLE_NAME, null, null);
        long uploaded = addTask(db, DoctorScreens.DOCTOR_ID, 501, scan.getPath(), 1);
        long missing = addTask(db, DoctorScreens.DOCTOR_ID, 502, scan.getPath() + ".gone", 0);
        // The same file is given to user 1001, who is not the one logging in, so this row must be
        // left alone.
        long others = addTask(db, 1001, 503, scan.getPath(), 1);

        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);

        // Two outcomes, one success and one failure, end the wait; the other user's task adds
        // neither.
        await(() -> count(db, MaterialTaskResultEntry.TABLE_NAME, "success_count + failed_count", null) == 2);
        JSONObject stored = StandInServer.store().first("uploads", "local_name", "scan.jpg");
        assertEquals(DoctorScreens.DOCTOR_ID, stored.getInt("user_id"));
        assertEquals(TASK_ID, stored.getInt("task_id"));
        assertEquals(bytes.length, stored.getInt("size"));
        // The missing file never reaches the server under its own name.
        assertNull(StandInServer.store().first("uploads", "local_name", "scan.jpg.gone"));

        assertEquals(0, count(db, DBHelper.TABLE_PERSONAL_MATERIAL, "1", "_id = " + uploaded));
        // The missing file's row is kept with its state changed from 0 to 3, while the other
        // user's row keeps the 1 it was given.
        assertEquals(3, count(db, DBHelper.TABLE_PERSONAL_MATERIAL, "upload_state", "_id = " + missing));
        assertEquals(1, count(db, DBHelper.TABLE_PERSONAL_MATERIAL, "upload_state", "_id = " + others));
        // Result rows are keyed by appointment and user, so the success and the failure land in
        // separate rows.
        assertEquals(1, count(db, MaterialTaskResultEntry.TABLE_NAME, "success_count", "appointment_id = 501 AND user_id = 1003"));
        assertEquals(1, count(db, MaterialTaskResultEntry.TABLE_NAME, "failed_count", "appointment_id = 502 AND user_id = 1003"));
        assertEquals(0, count(db, MaterialTaskResultEntry.TABLE_NAME, "1", "user_id = 1001"));
    }

    private static long addTask(SQLiteDatabase db, int userId, int appointmentId, String path, int state) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("appointment_id", appointmentId);
        values.put("task_id", TASK_ID);
        values.put("local_path", path);
        values.put("upload_state", state);
        return db.insert(DBHelper.TABLE_PERSONAL_MATERIAL, null, values);
    }

    /**
     * The sum of a column over the rows that match (0 when none do).
     */
    private static int count(SQLiteDatabase db, String table, String column, String where) {
        // TOTAL yields 0.0 rather than NULL when no row matches, and getInt cuts it to 0; passing
        // "1" as the column turns the sum into a row count.
        try (Cursor cursor = db.rawQuery("SELECT TOTAL(" + column + ") FROM " + table + (where == null ? "" : " WHERE " + where), null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
