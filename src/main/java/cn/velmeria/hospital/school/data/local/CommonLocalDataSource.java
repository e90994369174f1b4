/*
 * Keeps the banner and quick-entry list in the local t_base_config table and reports a null
 * failure for most other common requests. Saving serialises the list to a JSON array string and
 * queues a DatabaseTask that replaces the row for the same type and clientType. Reading queues
 * another task that selects rows by clientType and parses the stored JSON on the database thread.
 * It then passes the list to the callback on the UI thread. Both paths go through
 * DBHelper.getInstance().submitDatabaseTask.
 */
package cn.velmeria.hospital.school.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.school.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.school.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.school.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.CommonDataSource;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 基础-本地数据源
 *
 * */
public class CommonLocalDataSource implements CommonDataSource {

    /**
     * Built from the runtime class name, so log lines carry the simple name of this class or of a
     * subclass.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void getVersionInfo(OnResultCallback<VersionInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getBannerQuickEnterInfo(String token, final int clientType, final OnResultCallback<List<BannerAndQuickEnterInfo>> callback) {
        // The query and JSON parsing run in runOnDBThread. The callback is invoked only from
        // runOnUIThread, with whatever data that step stored.
        DatabaseTask task = new DatabaseTask<BaseConfigInfo<List<BannerAndQuickEnterInfo>>>() {
            @Override
            public AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> runOnDBThread(AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> asyncResult, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                try {
                    // Rows are selected by the date_id column, where saving stores clientType.
                    cursor = db.rawQuery("SELECT * FROM t_base_config WHERE date_id = ?", new String[]{String.valueOf(clientType)});
                    // data is created before the loop, so it is not null here even when no row
                    // matches. Success or failure is decided later by its inner list.
                    BaseConfigInfo<List<BannerAndQuickEnterInfo>> data = new BaseConfigInfo<>();
                    // Starts empty, so when no row matches, the JSONArray parse below throws and
                    // the inner list stays null.
                    String content = "";
                    // If several rows share this date_id, each pass overwrites the fields, so the
                    // last row returned wins. Type is not in the WHERE clause, so rows of any type
                    // are read.
                    while (cursor.moveToNext()) {
                        data.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        data.setDataId(cursor.getInt(cursor.getColumnIndex("date_id")));
                        data.setToken(cursor.getString(cursor.getColumnIndex("token")));
                        content = cursor.getString(cursor.getColumnIndex("content"));
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(content);
                        List<BannerAndQuickEnterInfo> list = JsonHelper.toList(jsonArray, BannerAndQuickEnterInfo.class);
                        data.setData(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.logI("tag_common", TAG + "#getBannerQuickEnterInfo:查询到的数据:" + data.toString());
                    asyncResult.setData(data);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> asyncResult) {
                BaseResult baseResult = new BaseResult();
                // Failure carries code -1 and success code 0. For example, with no stored row,
                // content stays empty, parsing throws, the inner list stays null, and onFail
                // receives a result with code -1.
                if (asyncResult.getData() == null || asyncResult.getData().getData() == null) {
                    baseResult.setCode(-1);
                    callback.onFail(baseResult);
                } else {
                    baseResult.setCode(0);
                    callback.onSuccess(asyncResult.getData().getData(), baseResult);
                }
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    @Override
    public void saveBannerQuickEnterInfo(final int type, final String token, final int clientType, final List<BannerAndQuickEnterInfo> data) {
        String content = JsonHelper.toJSONArray(data).toString();
        // Returns without queuing a task when the serialised text is empty, so the previous row
        // for this type and clientType stays in place.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        DatabaseTask task = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("type", type);
                    values.put("date_id", clientType);
                    values.put("token", token);
                    values.put("content", content);
                    // 根据条件删除所有数据
                    db.delete("t_base_config", "type =? AND date_id =?", new String[]{String.valueOf(type), String.valueOf(clientType)});
                    Logger.I("tag_common", TAG + "#saveBannerQuickEnterInfo:存入数据->库基本配置信息:" + values.toString());
                    db.insert("t_base_config", null, values);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    @Override
    public void refreshBannerQuickEnterInfo() {

    }

    @Override
    public void getProvinceAndCity(OnResultCallback<List<ProvinceInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getRepresentFunction(OnResultCallback<RepresentFunctionList> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAgentService(OnResultCallback<AgentServiceInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void setOfflinePushInfo(String userId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void submitDomainName(String domainName, int userId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void deletePersonalData(int dataId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void refreshProvinceAndCity() {

    }

    @Override
    public void getMessageList(int userId, OnResultCallback<List<MessageListInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getRelationMedicalList(int page, int pageSize, int hospitalId, OnResultCallback<List<RelationMedicalInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void relationMedical(int medicalId, int userId, int userType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void updatePersonData(int dataId, String remark, int attType, int id, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void submitLmLog(String logMsg, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void saveProvinceAndCity(List<ProvinceInfo> provinceAndCityInfos) {

    }

    @Override
    public void refreshRepresentFunction() {

    }
}
