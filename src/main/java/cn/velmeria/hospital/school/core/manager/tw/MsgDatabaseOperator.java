/*
 * Reads and writes chat messages in the inquiry_sms table. Each public instance method submits a
 * DatabaseTask to the DBHelper singleton. Its runOnDBThread runs the query or update and stores
 * the data in an AsyncResult, and its runOnUIThread then passes a result code and that data to the
 * caller's listener. The static getMsgInfo and createMsgInfo turn cursor rows into MsgInfo objects
 * with a parsed MsgPayload, and every read goes through them. Depending on the method, updates
 * find rows by local_id, by msg_id or by the serialized payload text.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.util.SortUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgDatabaseOperator {
    /**
     * The field is static, so constructing another operator replaces the manager seen by all
     * instances.
     */
    private static MsgManager msgManager;

    MsgDatabaseOperator(MsgManager mgr) {
        msgManager = mgr;
    }

    /**
     * Returns the first row with the given local_id, or null when none matches; the cursor is
     * closed in both cases. It runs on whichever thread supplies db.
     */
    public static MsgInfo getMsgInfo(SQLiteDatabase db, int localId) {
        MsgInfo item = null;
        Cursor cursor = db.rawQuery("select * from inquiry_sms where local_id = ?", new String[]{"" + localId});
        // On a fresh cursor, moveToNext moves to the first row and returns false when the query
        // matched nothing.
        if (cursor.moveToNext()) {
            item = createMsgInfo(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * The cursor must already be on a row. Columns are looked up by name, so the query has to
     * return all nine columns read here. The payload column's JSON text is parsed into a
     * MsgPayload.
     */
    public static MsgInfo createMsgInfo(Cursor cursor) {
        MsgInfo item = new MsgInfo();
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("local_id")));
        item.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        item.setSenderId(cursor.getInt(cursor.getColumnIndex("sender_id")));
        item.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiver_id")));
        item.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
        item.setInquiryId(cursor.getString(cursor.getColumnIndex("inquiry_id")));
        item.setInsertDt(cursor.getLong(cursor.getColumnIndex("insert_dt")));
        item.setState(cursor.getInt(cursor.getColumnIndex("state")));
        String payloadJsonText = cursor.getString(cursor.getColumnIndex("payload"));
        MsgPayload msgPayload = new MsgPayload(payloadJsonText);
        item.setMsgPayload(msgPayload);
        return item;
    }

    /**
     * Description: 获取本地最大的msgId
     */
    public void getMaxMsgId(String inquiryId, final OnDataResultListener<String> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<String>() {
            @Override
            public AsyncResult<String> runOnDBThread(AsyncResult<String> result,
                                                     DBHelper dbHelper) {

                // Starts at 0 and keeps the value from the last row read. The aggregate covers the
                // whole table and yields one row. For example, a maximum of 1234 reaches the
                // listener as "1234" with code 0.
                long maxMsgId = 0;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select MAX(msg_id) as msgId from inquiry_sms", null);
                while (cursor.moveToNext()) {
                    maxMsgId = cursor.getLong(cursor.getColumnIndex("msgId"));
                }
                cursor.close();
                result.setResult(0);
                result.setData(maxMsgId + "");
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<String> result) {
                onResultListener.onDataResult(result.getResult(), result.getData());
            }
        });
    }

    /**
     * Description:更新处方消息处理状态
     */
    public void updateMsgPrescriptionState(MsgInfo msgInfo, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {

            @Override
            public AsyncResult<MsgInfo> runOnDBThread(
                    AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                // Loads every stored message with the same inquiry and type.
                // SortUtil.replaceMsgInfo then picks the stored message that corresponds to
                // msgInfo, or returns null.
                int msgType = msgInfo.getMsgType();
                List<MsgInfo> msgInfos = new ArrayList<>();
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        "select * from inquiry_sms where inquiry_id = ? and msg_type = ?", new String[]{msgInfo.getInquiryId() + "", msgType + ""});
                while (cursor.moveToNext()) {
                    msgInfos.add(createMsgInfo(cursor));
                }
                cursor.close();

                MsgInfo tempMsgInfo = SortUtil.replaceMsgInfo(msgInfos, msgInfo);
                if (tempMsgInfo != null) {
                    // The stored row is located by its old payload
                    ContentValues values = new ContentValues();
                    // The where clause compares payload text, so only a row whose stored JSON
                    // equals this serialization of the matched message is rewritten. Its new
                    // msg_id and payload come from the caller's message.
                    values.put("msg_id", msgInfo.getMsgId());
                    values.put("payload", msgInfo.getMsgPayload().toJson());
                    String whereClause = "payload = ?";
                    String[] whereArgs = {tempMsgInfo.getMsgPayload().toJson()};
                    dbHelper.getWritableDatabase().update("inquiry_sms",
                            values, whereClause, whereArgs);
                }
                // The data is the caller's message whether or not a row changed. The listener
                // therefore gets code 0 unless msgInfo itself was null, and -10000 in that case.
                result.setData(msgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult(result.getData() != null ? 0 : -10000,
                        result.getData());
            }
        });
    }

    /**
     * Description:更新转诊消息状态
     */
    public void updateMsgReferralState(MsgPayload tempMsgPayload, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {

            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                // The incoming payload names the target message in tmid and carries the new ts.
                // For tmid 55 and ts 2, the row with msg_id 55 keeps its payload except that ts
                // becomes 2.
                long msgId = tempMsgPayload.getLong("tmid");
                MsgInfo msgInfo = null;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        "select * from inquiry_sms where msg_id = ?", new String[]{msgId + ""});
                if (cursor.moveToNext()) {
                    msgInfo = createMsgInfo(cursor);
                }
                cursor.close();
                if (msgInfo != null) {
                    int ts = tempMsgPayload.getInt("ts");
                    ContentValues values = new ContentValues();
                    // put changes the loaded MsgInfo's payload as well, so the object handed to
                    // the listener already shows the new ts.
                    msgInfo.getMsgPayload().put("ts", ts);
                    values.put("payload", msgInfo.getMsgPayload().toJson());
                    String whereClause = "msg_id = ?";
                    String[] whereArgs = {msgId + ""};
                    dbHelper.getWritableDatabase().update("inquiry_sms",
                            values, whereClause, whereArgs);
                }
                // Null when no row has that msg_id; the UI callback turns this into code -10000.
                result.setData(msgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult(result.getData() != null ? 0 : -10000,
                        result.getData());
            }
        });
    }

    /**
     * Description:更新消息撤回状态
     */
    public void updateMsgRecalllState(long msgId, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {

            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                MsgInfo msgInfo = null;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        "select * from inquiry_sms where msg_id = ?", new String[]{msgId + ""});
                if (cursor.moveToNext()) {
                    msgInfo = createMsgInfo(cursor);
                }
                cursor.close();
                if (msgInfo != null) {
                    ContentValues values = new ContentValues();
                    // A recall is recorded only inside the payload, by setting isr to 1. The
                    // table's other columns stay as they were.
                    msgInfo.getMsgPayload().put("isr", 1);
                    values.put("payload", msgInfo.getMsgPayload().toJson());
                    String whereClause = "msg_id = ?";
                    String[] whereArgs = {msgId + ""};
                    dbHelper.getWritableDatabase().update("inquiry_sms",
                            values, whereClause, whereArgs);
                }
                result.setData(msgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult(result.getData() != null ? 0 : -10000,
                        result.getData());
            }
        });
    }

    /**
     * Description:插入消息到消息表
     */
    public void insertMsg(MsgInfo item, final OnDataResultListener<Integer> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Integer>() {
            @Override
            public AsyncResult<Integer> runOnDBThread(AsyncResult<Integer> result, DBHelper dbHelper) {
                // A positive msg_id that is already stored counts as a duplicate, and the task
                // returns -1 without inserting. Zero or negative ids skip this check.
                long msgId = item.getMsgId();
                int localId = -1;
                if (msgId > 0) {
                    Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select count(*) from inquiry_sms where msg_id = ?",
                            new String[]{item.getMsgId() + ""});
                    if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                        cursor.close();
                        result.setData(localId);
                        return result;
                    }
                    cursor.close();
                }

                int msgType = item.getMsgType();

                // Type 108 messages already stored for the inquiry are not inserted again
                if (msgType == 108) {
                    List<MsgInfo> msgInfos = new ArrayList<>();
                    Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                            "select * from inquiry_sms where inquiry_id = ? and msg_type = ?", new String[]{item.getInquiryId() + "", msgType + ""});
                    while (cursor.moveToNext()) {
                        msgInfos.add(createMsgInfo(cursor));
                    }
                    cursor.close();
                    MsgInfo msgInfo = SortUtil.replaceMsgInfo(msgInfos, item);
                    if (msgInfo != null) {
                        result.setData(localId);
                        return result;
                    }
                }

                // local_id is not supplied, so the row id that insert returns becomes the reported
                // local id. Insert returns -1 on failure, so a failed insert and a skipped message
                // both reach the listener as -1.
                ContentValues values = new ContentValues();
                values.put("msg_type", item.getMsgType());
                values.put("sender_id", item.getSenderId());
                values.put("receiver_id", item.getReceiverId());
                values.put("inquiry_id", item.getInquiryId());
                values.put("msg_id", item.getMsgId());
                values.put("insert_dt", item.getInsertDt());
                values.put("state", item.getState());
                values.put("payload", item.getMsgPayload().toJson());

                long rowId = dbHelper.getWritableDatabase().insert("inquiry_sms", null, values);
                // The long row id is narrowed to int.
                localId = (int) rowId;
                result.setData(localId);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Integer> result) {
                // The code is always 0; callers tell the outcome from the local id.
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    /**
     * Description:根据问诊单号获取消息
     */
    public void getMsgByTargetId(String inquiryId, final OnDataResultListener<List<MsgInfo>> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<List<MsgInfo>>() {
            @Override
            public AsyncResult<List<MsgInfo>> runOnDBThread(AsyncResult<List<MsgInfo>> result, DBHelper dbHelper) {
                // Rows arrive ordered by msg_id, and SortUtil.sortMsgInfo then reorders the list
                // in place, so the listener sees SortUtil's order. An inquiry with no rows yields
                // an empty list.
                List<MsgInfo> msgInfos = new ArrayList<>();
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        "select * from inquiry_sms where inquiry_id = ? order by msg_id asc",
                        new String[]{inquiryId + ""});
                while (cursor.moveToNext()) {
                    msgInfos.add(createMsgInfo(cursor));
                }
                cursor.close();
                SortUtil.sortMsgInfo(msgInfos);
                result.setData(msgInfos);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MsgInfo>> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    /**
     * Description:根据localid获取消息
     */
    public void getMsgByLocalId(int localId, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                // Uses the static lookup; a missing row gives null data but still code 0.
                MsgInfo msgInfo = getMsgInfo(dbHelper.getWritableDatabase(), localId);
                result.setData(msgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    /**
     * Description:更新消息到数据库
     */
    public void updateMsg(MsgInfo msgInfo, final MsgManager.OnResultListener onResultListener) {
        // Overwrites every column except local_id in the row matching msgInfo's local id. The
        // listener gets 0 when at least one row changed and -10000 otherwise.
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Boolean>() {
            @Override
            public AsyncResult<Boolean> runOnDBThread(AsyncResult<Boolean> result, DBHelper dbHelper) {
                ContentValues values = new ContentValues();
                values.put("msg_type", msgInfo.getMsgType());
                values.put("sender_id", msgInfo.getSenderId());
                values.put("receiver_id", msgInfo.getReceiverId());
                values.put("msg_id", msgInfo.getMsgId());
                values.put("inquiry_id", msgInfo.getInquiryId());
                values.put("insert_dt", msgInfo.getInsertDt());
                values.put("state", msgInfo.getState());
                values.put("payload", msgInfo.getMsgPayload().toJson());
                String whereClause = "local_id = ?";
                String[] whereArgs = {msgInfo.getLocalId() + ""};
                result.setData(dbHelper.getWritableDatabase().update("inquiry_sms", values, whereClause, whereArgs) > 0);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Boolean> result) {

                onResultListener.onResult(result.getData() ? 0 : -10000);
            }
        });
    }
}
