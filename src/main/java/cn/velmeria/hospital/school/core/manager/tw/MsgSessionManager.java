package cn.velmeria.hospital.school.core.manager.tw;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.StopInquiryRequester;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgSessionManager {

    private final String TAG = getClass().getSimpleName();

    MsgManager msgManager;
    List<OnMsgSessionListener> onMsgSessionListeners = new ArrayList<>();
    /**
     * 不需要增加未读计数的问诊ID
     */
    private Set<String> disableAddUnreadUidSet = new HashSet<>();

    public MsgSessionManager(MsgManager msgManager) {
        this.msgManager = msgManager;
        msgManager.addOnMsgListener(new OnMsgListener() {
            @Override
            public void onNewMsg(MsgInfo msgInfo, boolean isOffline) {
                MsgSessionManager.this.onNewMsg(msgInfo, isOffline);
            }

            @Override
            public void onMsgInfoChange(MsgInfo msgInfo) {
                MsgSessionManager.this.onMsgInfoChange(msgInfo);
            }
        });
    }

    public void addOnMsgSessionListener(OnMsgSessionListener onMsgSessionListener) {
        onMsgSessionListeners.add(onMsgSessionListener);
    }

    public void removeOnMsgSessionListener(OnMsgSessionListener onMsgSessionListener) {
        onMsgSessionListeners.remove(onMsgSessionListener);
    }

    public void addDisableAddUnreadUid(String inquiryId) {
        disableAddUnreadUidSet.add(inquiryId);
    }

    public void removeDisableAddUnreadUid(String inquiryId) {
        disableAddUnreadUidSet.remove(inquiryId);
    }

    private void onNewMsg(final MsgInfo msgInfo, final boolean isOffline) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {
            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), msgInfo.getInquiryId());
                handleTxImgMsg(dbHelper.getWritableDatabase(), result, sessionInfo, msgInfo, isOffline);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                if (result.getResult() == 1) {
                    MsgSessionInfo msgSessionInfo = result.getData();
                    for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                        onMsgSessionListener.onNewSessionInfo(msgSessionInfo);
                    }
                } else if (result.getResult() == 2) {
                    for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                        onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                    }
                }
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    private void onMsgInfoChange(final MsgInfo msgInfo) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {

            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), msgInfo.getInquiryId());
                if (sessionInfo != null) {
                    if (sessionInfo.getLastMsgInfo().getLocalId() == msgInfo.getLocalId()) {
                        // 只有当消息为最后一条消息时才需要处理
                        sessionInfo.setLastMsgInfo(msgInfo);
                    } else {
                        sessionInfo = null;
                    }
                }
                result.setData(sessionInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                if (result.getData() == null) {
                    return;
                }
                for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                    onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                }
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    /**
     * <b>处理图文消息</b>
     * 会话不存在时新建会话并插入数据库；
     * 会话已存在时，仅当消息不早于最后一条消息时更新会话。
     */
    private void handleTxImgMsg(SQLiteDatabase dbSession, AsyncResult<MsgSessionInfo> result,
                                MsgSessionInfo sessionInfo, MsgInfo msgInfo, boolean isOffline) {
        Logger.I("tag_common", TAG + "#handleTxImgMsg");
        int targetId = getTargetId(msgInfo);
        String inquiryId = msgInfo.getInquiryId();
        if (sessionInfo == null) {
            MsgSessionInfo newSessionInfo = new MsgSessionInfo();
            newSessionInfo.setCreateDt(msgInfo.getInsertDt());
            newSessionInfo.setTargetId(getTargetId(msgInfo));
            newSessionInfo.setInquiryId(msgInfo.getInquiryId());
            newSessionInfo.setInquiryState(0);
            updateSessionInfo(newSessionInfo, msgInfo, targetId, inquiryId, isOffline);
            // 消息payload不含患者信息时，重新同步离线图文消息
            if (TextUtils.isEmpty(msgInfo.getMsgPayload().getString("pn"))
                    && msgInfo.getMsgPayload().getInt("pa") == 0) {
                msgManager.syncOfflineImgTxMsg();
                return;
            }
            if (msgInfo.getMsgType() == 101) {
                newSessionInfo.setBusType(0);
            }
            if (msgInfo.getMsgType() == 195) {
                newSessionInfo.setBusType(1);
            }
            // 插入数据库
            ContentValues values = getContentValues(newSessionInfo, msgInfo);
            values.put("user_id", msgManager.getUid());

            values.put("patient_name", msgInfo.getMsgPayload().getString("pn"));
            values.put("patient_age", msgInfo.getMsgPayload().getInt("pa"));
            values.put("patient_gender", msgInfo.getMsgPayload().getInt("ps"));
            values.put("patient_address", msgInfo.getMsgPayload().getString("pai"));
            values.put("patient_id", msgInfo.getMsgPayload().getString("pid"));
            dbSession.insert("sms_session", null, values);

            newSessionInfo.setPatientName(msgInfo.getMsgPayload().getString("pn"));
            newSessionInfo.setPatientAge(msgInfo.getMsgPayload().getInt("pa"));
            newSessionInfo.setPatientGender(msgInfo.getMsgPayload().getInt("ps") == 0 ? "男" : "女");
            newSessionInfo.setPatientAddress(msgInfo.getMsgPayload().getString("pai"));
            newSessionInfo.setPatientId(msgInfo.getMsgPayload().getString("pid"));

            result.setResult(1);
            result.setData(newSessionInfo);
        } else {
            MsgInfo lastMsgInfo = sessionInfo.getLastMsgInfo();
            if (lastMsgInfo == null || lastMsgInfo.getInsertDt() <= msgInfo.getInsertDt()) {
                updateSessionInfo(sessionInfo, msgInfo, targetId, inquiryId, isOffline);
                dbSession.update("sms_session", getContentValues(sessionInfo, msgInfo),
                        "inquiry_id = ?", new String[]{"" + inquiryId});
                result.setResult(2);
                result.setData(sessionInfo);
            }
        }
    }

    /**
     * 获取sessionInfo需存储的目标id
     */
    private int getTargetId(MsgInfo msgInfo) {
        if (msgInfo.getSenderId() == msgManager.getUid())
            return msgInfo.getReceiverId();
        return msgInfo.getSenderId();
    }

    private void updateSessionInfo(MsgSessionInfo sessionInfo, MsgInfo msgInfo, int targetId, String inquiryId, boolean isOffline) {
        if (sessionInfo.getInquiryState() == 1 ||
                msgInfo.getMsgType() == 102) {
            // 问诊结束状态，非结束消息不用解析支付标识更新
            sessionInfo.setInquiryState(1);
        } else {
            if (msgInfo.getMsgType() == 196) {

                sessionInfo.setInquiryState(getPhoneInquiryState(msgInfo));
                return;

            } else {
                if (msgInfo.getMsgType() == 195) {

                    sessionInfo.setInquiryState(getPhoneInquiryState(msgInfo));

                } else {
                    sessionInfo.setInquiryState(sessionInfo.getInquiryState());
                }
            }
            if (msgInfo.getMsgType() == 196) {
                targetId = sessionInfo.getTargetId();
            }
            if (msgInfo.getMsgType() == 101 || msgInfo.getMsgType() == 195) {
                double payedAmount = msgInfo.getMsgPayload().getDouble("pr");
                String referralInquiryId = msgInfo.getMsgPayload().getString("siid");
                boolean isCost = payedAmount > 0;
                sessionInfo.setCost(isCost);
                sessionInfo.setReferralInquiryId(referralInquiryId);
            } else if (msgInfo.getMsgType() == 6) {
                sessionInfo.setReferral(true);
            }
        }
        sessionInfo.setLastMsgReceiveDt(msgInfo.getInsertDt());
        // 非用户发出类型才增加未读计数
        if (msgInfo.getSenderId() == targetId && !disableAddUnreadUidSet.contains(inquiryId)
                && msgInfo.getMsgType() != 102) {
            sessionInfo.setUnreadCount(sessionInfo.getUnreadCount() + 1);
        }
        sessionInfo.setLastMsgInfo(msgInfo);
    }

    // 将消息中的电话问诊状态转换为会话的问诊状态
    private int getPhoneInquiryState(MsgInfo msgInfo) {
        int phoneInquiryState = msgInfo.getMsgPayload().getInt("pis");
        switch (phoneInquiryState) {
            case 0:
                return 4;
            case 1:
                return 0;
            case 2:
                return 5;
            case 4:
                return 3;
            case 3:
            default:
                return 2;
        }
    }

    private ContentValues getContentValues(MsgSessionInfo sessionInfo, MsgInfo msgInfo) {
        ContentValues values = new ContentValues();
        values.put("target_id", sessionInfo.getTargetId());
        values.put("inquiry_id", sessionInfo.getInquiryId());
        values.put("inquiry_state", sessionInfo.getInquiryState());
        values.put("create_dt", sessionInfo.getCreateDt());
        values.put("update_dt", sessionInfo.getLastMsgReceiveDt());
        values.put("unread_count", sessionInfo.getUnreadCount());
        MsgInfo localMsgInfo = msgInfo;
        if (msgInfo.getMsgType() == 196) {
            localMsgInfo = sessionInfo.getLastMsgInfo();
        }
        values.put("msg_local_id", localMsgInfo.getLocalId());
        values.put("is_cost", sessionInfo.getCost() ? 1 : 0);
        values.put("referral_inquiry_id", sessionInfo.getReferralInquiryId());
        values.put("is_referral", sessionInfo.isReferral() ? 1 : 0);
        values.put("bus_type", sessionInfo.getBusType());
        return values;
    }

    final MsgSessionInfo queryMsgSessionByInquiryId(SQLiteDatabase dbSession, String inquiryId) {
        MsgSessionInfo msgSessionInfo = null;
        Cursor cursor = dbSession.rawQuery("select * from sms_session where inquiry_id = ? and user_id = ?",
                new String[]{"" + inquiryId, "" + msgManager.getUid()});
        if (cursor.moveToNext()) {
            msgSessionInfo = createMsgSessionInfo(dbSession, cursor);
        }
        cursor.close();
        return msgSessionInfo;
    }

    private MsgSessionInfo createMsgSessionInfo(SQLiteDatabase dbSession, Cursor cursor) {
        MsgSessionInfo sessionInfo = new MsgSessionInfo();
        sessionInfo.setTargetId(cursor.getInt(cursor.getColumnIndex("target_id")));
        sessionInfo.setInquiryId(cursor.getString(cursor.getColumnIndex("inquiry_id")));
        sessionInfo.setInquiryState(cursor.getInt(cursor.getColumnIndex("inquiry_state")));
        sessionInfo.setCreateDt(cursor.getLong(cursor.getColumnIndex("create_dt")));
        sessionInfo.setLastMsgReceiveDt(cursor.getLong(cursor.getColumnIndex("update_dt")));
        sessionInfo.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));
        sessionInfo.setBusType(cursor.getInt(cursor.getColumnIndex("bus_type")));
        sessionInfo.setLastMsgInfo(MsgDatabaseOperator.getMsgInfo(dbSession, cursor.getInt(cursor.getColumnIndex("msg_local_id"))));
        sessionInfo.setCost(cursor.getInt(cursor.getColumnIndex("is_cost")) == 1);
        sessionInfo.setReferral(cursor.getInt(cursor.getColumnIndex("is_referral")) == 1);
        sessionInfo.setReferralInquiryId(cursor.getString(cursor.getColumnIndex("referral_inquiry_id")));

        sessionInfo.setPatientName(cursor.getString(cursor.getColumnIndex("patient_name")));
        sessionInfo.setPatientAge(cursor.getInt(cursor.getColumnIndex("patient_age")));
        sessionInfo.setPatientGender(cursor.getInt(cursor.getColumnIndex("patient_gender")) == 0 ? "男" : "女");
        sessionInfo.setPatientAddress(cursor.getString(cursor.getColumnIndex("patient_address")));
        sessionInfo.setPatientId(cursor.getString(cursor.getColumnIndex("patient_id")));
        return sessionInfo;
    }

    public void getSessionList(final OnDataResultListener<List<MsgSessionInfo>> onResultListener) {
        DatabaseTask<List<MsgSessionInfo>> task = new DatabaseTask<List<MsgSessionInfo>>() {
            @Override
            public AsyncResult<List<MsgSessionInfo>> runOnDBThread(AsyncResult<List<MsgSessionInfo>> result, DBHelper dbHelper) {
                List<MsgSessionInfo> list = new ArrayList<>();
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from sms_session where (inquiry_state != 1 or unread_count > 0) and user_id = " + msgManager.getUid() + " order by is_cost desc, update_dt desc;", null);
                while (cursor.moveToNext()) {
                    MsgSessionInfo msgSessionInfo = createMsgSessionInfo(dbHelper.getWritableDatabase(), cursor);
                    list.add(msgSessionInfo);
                }
                cursor.close();
                result.setData(list);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MsgSessionInfo>> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    public void getAllUnReadCount(final OnDataResultListener<Integer> onResultListener) {
        DatabaseTask<Integer> task = new DatabaseTask<Integer>() {

            @Override
            public AsyncResult<Integer> runOnDBThread(AsyncResult<Integer> result, DBHelper dbHelper) {
                int allUnReadCount = 0;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select sum(unread_count) from sms_session where inquiry_state = ? and user_id = ?", new String[]{"0", "" + msgManager.getUid()});
                if (cursor.moveToNext()) {
                    allUnReadCount = cursor.getInt(0);
                }
                cursor.close();
                result.setData(allUnReadCount);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Integer> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    public void getMessageSessioninfo(String inquiryId, final OnDataResultListener<MsgSessionInfo> onResultListener) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {

            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = null;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from sms_session where inquiry_id = ? and user_id = ?",
                        new String[]{inquiryId, "" + msgManager.getUid()});
                if (cursor.moveToNext()) {
                    sessionInfo = createMsgSessionInfo(dbHelper.getWritableDatabase(), cursor);
                }
                cursor.close();
                result.setData(sessionInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    public void updateUnreadCount(final String inquiryId, final int unreadCount) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {

            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), inquiryId);
                if (sessionInfo != null) {
                    sessionInfo.setUnreadCount(unreadCount);
                    ContentValues values = new ContentValues();
                    values.put("unread_count", unreadCount);
                    String[] args = {"" + inquiryId, "" + msgManager.getUid()};
                    dbHelper.getWritableDatabase().update("sms_session", values,
                            "inquiry_id = ? and user_id = ?", args);
                }
                result.setData(sessionInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                    onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                }
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    public void doStopInquiry(final String inquiryId, final MsgManager.OnResultListener onResultListener) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {
            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), inquiryId);
                if (sessionInfo != null) {
                    sessionInfo.setInquiryState(1);
                    ContentValues values = new ContentValues();
                    values.put("inquiry_state", 1);
                    String[] args = {"" + inquiryId, "" + msgManager.getUid()};
                    dbHelper.getWritableDatabase().update("sms_session", values,
                            "inquiry_id = ? and user_id = ?", args);
                }
                result.setData(sessionInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                if (result.getData() == null) {
                    return;
                }
                for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                    onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                }
                onResultListener.onResult(0);
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    final BaseResult getBaseResult(int code, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setCode(code);
        baseResult.setMsg(msg);
        return baseResult;
    }

    public void stopInquiry(String inquiryId, int reason, OnResultCallback<String> callback) {
        getMessageSessioninfo(inquiryId, (resultCode, data) -> {
            if (data == null || data.getInquiryState() == 1) {
                callback.onFail(getBaseResult(-10001, ""));
                return;
            }
            new StopInquiryRequester("" + data.getInquiryId(), reason, new OnResultCallback<String>() {
                @Override
                public void onSuccess(String s, BaseResult baseResult) {
                    if (baseResult.getCode() != 0) {
                        callback.onFail(getBaseResult(-10000, ""));
                        return;
                    }

                    DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {
                        @Override
                        public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                            MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), inquiryId);
                            if (sessionInfo != null) {
                                sessionInfo.setInquiryState(1);
                                ContentValues values = new ContentValues();
                                values.put("inquiry_state", 1);
                                String[] args = {"" + inquiryId, "" + msgManager.getUid()};
                                dbHelper.getWritableDatabase().update("sms_session", values,
                                        "inquiry_id = ? and user_id = ?", args);
                            }
                            result.setData(sessionInfo);
                            return result;
                        }

                        @Override
                        public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                            if (result.getData() != null) {
                                for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                                    onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                                }
                            }
                            callback.onSuccess("", getBaseResult(0, ""));
                        }
                    };
                    DBHelper.getInstance().submitDatabaseTask(task);
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    callback.onFail(baseResult);
                }

                @Override
                public void onFinish() {

                }
            }).doPost();
        });

    }

    public void updatePhoneInquirySessionInquiryState(final String inquiryId, final int inquiryState) {
        DatabaseTask<MsgSessionInfo> task = new DatabaseTask<MsgSessionInfo>() {

            @Override
            public AsyncResult<MsgSessionInfo> runOnDBThread(AsyncResult<MsgSessionInfo> result, DBHelper dbHelper) {
                MsgSessionInfo sessionInfo = queryMsgSessionByInquiryId(dbHelper.getWritableDatabase(), inquiryId);
                if (sessionInfo != null) {
                    sessionInfo.setInquiryState(inquiryState);
                    ContentValues values = new ContentValues();
                    values.put("inquiry_state", inquiryState);
                    String[] args = {"" + inquiryId, "" + msgManager.getUid()};
                    dbHelper.getWritableDatabase().update("sms_session", values,
                            "inquiry_id = ? and user_id = ?", args);
                }
                result.setData(sessionInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgSessionInfo> result) {
                if (result.getData() != null) {
                    for (OnMsgSessionListener onMsgSessionListener : onMsgSessionListeners) {
                        onMsgSessionListener.onMsgSessionInfoChange(result.getData());
                    }
                }
            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }
}
