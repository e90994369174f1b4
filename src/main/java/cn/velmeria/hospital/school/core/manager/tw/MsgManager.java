/*
 * Receives chat messages from a WebSocket and from an offline-sync HTTP request, turns each into a
 * MsgInfo, stores or updates it through MsgDatabaseOperator, and passes it to every registered
 * OnMsgListener. Offline sync keeps a "need sync" flag and a per-user highest message id in
 * SPUtils storage. The WebSocket is connected with the URL returned by each sync response. A
 * socket error sets the flag and starts a new sync, and while the flag is set, live messages start
 * a sync instead of being parsed. Inquiry details are served from CacheManager first and then
 * refreshed from the network. onManagerCreate builds all helpers and must run before anything
 * else.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryMsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.entity.tw.SyncOfflineMsgInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.common.WSMamager;
import cn.velmeria.hospital.school.core.manager.tw.cache.CacheManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetMsgInquiryInfoRequester;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.SyncOfflineMsgRequester;
import cn.velmeria.hospital.school.ui.tw.msg.sender.MsgSenderHelper;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgManager extends BaseManager {
    public static final String TAG = MsgManager.class.getSimpleName();

    /**
     * Created in onManagerCreate. Its constructor registers a listener that reads this field back,
     * which works because that listener only runs after the assignment has finished.
     */
    private OfflineMsgSyncer offlineMsgSyncer;

    private MsgDatabaseOperator msgDatabaseOperator;
    private MsgSenderHelper msgSenderHelper;
    private MsgSessionManager msgSessionManager;
    private MsgAudioManager msgAudioManager;
    private MsgLongTextManager msgLongTextManager;

    /**
     * The notify methods iterate over a copy of this list, so a listener may add or remove
     * listeners from inside its callback. Nothing checks for duplicates, so a listener added twice
     * is called twice.
     */
    private List<OnMsgListener> onMsgListenerList = new ArrayList<>();

    /**
     * Maps a message's local id to a flag, but only the key's presence is read. A present key
     * means the message is being sent. It is held only in memory, so it starts empty for each
     * instance.
     */
    private SparseBooleanArray sendingMsgs = new SparseBooleanArray();

    private CacheManager cacheManager;
    private SettingManager settingManager;
    private MsgNotification msgNotification;

    /**
     * Not assigned in this class. getUid() dereferences it, so it must be set, and a user must be
     * current, before any message handling.
     */
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    @Override
    public void onManagerCreate(AppApplication application) {
        msgSessionManager = new MsgSessionManager(this);
        msgSenderHelper = new MsgSenderHelper();
        msgDatabaseOperator = new MsgDatabaseOperator(this);
        offlineMsgSyncer = new OfflineMsgSyncer();
        msgAudioManager = new MsgAudioManager();

        msgAudioManager = new MsgAudioManager();
        msgLongTextManager = new MsgLongTextManager();

        cacheManager = new CacheManager();
        settingManager = new SettingManager(this);
        msgNotification = new MsgNotification(this);
        Logger.I("tag_common", TAG + "#onManagerCreate()");

        // Each socket text frame is parsed as JSON. A malformed frame, or one missing a required
        // key, throws JSONException, which is printed, and that message is dropped.
        getManager(WSMamager.class).setOnWSConnectlistener(new WSMamager.OnWSConnectlistener() {
            @Override
            public void onMessage(String msg) {
                Logger.I("tag_common", TAG + "#onMessage()" + msg);
                try {
                    onReceiveSms(new JSONObject(msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Logger.I("tag_common", TAG + "#WebSocket 连接出错 onError()");
                // The flag is persisted before the sync starts. While it stays true, onReceiveSms
                // sends every live frame to a sync instead of handling it.
                offlineMsgSyncer.setNeedSync(true);
                syncOfflineImgTxMsg();
            }
        });
    }


    public void addOnMsgListener(OnMsgListener onMsgListener) {
        onMsgListenerList.add(onMsgListener);
    }

    public void removeOnMsgListener(OnMsgListener onMsgListener) {
        onMsgListenerList.remove(onMsgListener);
    }


    public MsgSessionManager getMsgSessionManager() {
        return msgSessionManager;
    }

    public MsgAudioManager getMsgAudioManager() {
        return msgAudioManager;
    }

    public MsgLongTextManager getMsgLongTextManager() {
        return msgLongTextManager;
    }

    public SettingManager getSettingManager() {
        return settingManager;
    }


    /**
     * Every direction check and every SPUtils key for the max message id depends on this value.
     * Switching users therefore switches which stored max id is used.
     */
    public int getUid() {
        return mUserInfoManager.getCurrentUserInfo().getUserId();
    }

    public MsgNotification getMsgNotification() {
        return msgNotification;
    }

    /**
     * The need-sync flag defaults to "true" when it was never stored, so the first frame after a
     * fresh install only triggers a sync. startSync ignores the call if a sync is already running.
     */
    private void onReceiveSms(JSONObject jsonObject) throws JSONException {
        if (offlineMsgSyncer.isNeedSync()) {
            syncOfflineImgTxMsg();
            return;
        }
        int senderId = jsonObject.getInt("_senderID");
        int msgType = jsonObject.getInt("_msgType");
        long msgId = jsonObject.getLong("_msgID");
        long createTime = jsonObject.getLong("_sendDT");
        // Type 5 gets its time shifted by one, so _sendDT 1000 is stored as 1001. The offline path
        // in sync() applies the same rule, and both must stay in step.
        long sendDT = msgType == 5 ? createTime + 1 : createTime;
        String msg = jsonObject.getString("_msgContent");
        MsgPayload msgPayload = new MsgPayload(msg);
        Logger.logI("tag_common", TAG + msgType + " ---> " + jsonObject.toString());
        onNewSms(senderId, msgType, msgId, sendDT, msgPayload, false);
    }

    /**
     * Shared by live frames (isOffline false) and replayed offline messages (isOffline true).
     * Types 103 and 100 are discarded before anything is built.
     */
    final void onNewSms(int senderId, int msgType, long msgId, long sendDT, MsgPayload msgPayload,
                        boolean isOffline) throws JSONException {
        if (msgType == 103 || msgType == 100) {
            return;
        }
        MsgInfo info = new MsgInfo();
        info.setSenderId(senderId);
        info.setInquiryId(msgPayload.getString("iid"));
        info.setMsgPayload(msgPayload);
        info.setInsertDt(sendDT);
        info.setMsgType(msgType);
        info.setMsgId(msgId);

        // aid is the payload's counterpart id. It fills in a missing sender and becomes the
        // receiver of the current user's own messages.
        int aid = info.getMsgPayload().getInt("aid");

        // A zero sender is patched: type 108 takes the current user, and every other type takes
        // aid.
        if (senderId == 0) {//兼容
            if (info.getMsgType() == 108) {//兼容处方 senderId
                info.setSenderId(getUid());//兼容处方 senderId
            } else {
                info.setSenderId(aid);//兼容旧数据消息没有senderId字段
            }

        }

        // Compares the raw senderId parameter, not the value patched above. A message that arrived
        // with sender 0 therefore falls into the incoming branch unless getUid() is also 0.
        if (senderId == getUid()) {
            info.setReceiverId(aid);
            info.setState(3);
        } else {
            info.setReceiverId(getUid());
            info.setState(100);
        }

        // Type 196 reaches listeners without a database write, so its local id is never set.
        if (msgType == 196) {//该类型消息不入库
            notifyOnNewMsg(info, isOffline);
            return;
        }

        // Types 105 and 107 only change existing rows. Type 107 marks the message whose id is in
        // "rmid". Every other type is inserted, and listeners hear of it only when the insert
        // returns code 0 and a local id of 0 or more.
        if (isReferralStateInfo(info)) {
            msgDatabaseOperator.updateMsgReferralState(info.getMsgPayload(), (code, info1) -> {
                if (code == 0) {
                    notifyOnMsgInfoChange(info1);
                }
            });
        } else if (isReCallStateInfo(info)) {
            long recallMsgId = msgPayload.getLong("rmid");
            updateRecallState(recallMsgId);
        } else {
            msgDatabaseOperator.insertMsg(info, (code, msgLocalId) -> {
                if (code == 0 && msgLocalId >= 0) {
                    info.setLocalId(msgLocalId);
                    notifyOnNewMsg(info, isOffline);
                }
            });
        }

        // Type 108 also took the insert branch above, so it is both stored as a new message and
        // applied as a prescription state update. The two database callbacks may fire in either
        // order.
        if (isPrescriptionStateInfo(info)) {
            msgDatabaseOperator.updateMsgPrescriptionState(info, (code, info1) -> {
                if (code == 0) {
                    notifyOnMsgInfoChange(info1);
                }
            });
        }
    }

    /**
     * Every listener receives the same MsgInfo instance. A listener that mutates it affects the
     * listeners called after it.
     */
    public void notifyOnNewMsg(MsgInfo info, boolean isOffline) {
        List<OnMsgListener> temp = new ArrayList<>(onMsgListenerList);
        for (OnMsgListener onMsgListener : temp) {
            onMsgListener.onNewMsg(info, isOffline);
        }
    }

    /**
     * State 1 records the local id as sending, and any other state clears it. Each listener then
     * gets its own MsgInfo built from info.
     */
    public void notifyOnMsgInfoChange(MsgInfo info) {
        if (info.getState() == 1) {
            setMsgSending(info.getLocalId());
        } else if (isMsgSending(info.getLocalId())) {
            setMsgUnSending(info.getLocalId());
        }
        List<OnMsgListener> temp = new ArrayList<>(onMsgListenerList);
        for (OnMsgListener onMsgListener : temp) {
            onMsgListener.onMsgInfoChange(new MsgInfo(info));
        }
    }

    /**
     * Called both for incoming type 107 messages and by outside callers. Listeners hear of the
     * change only when the database update returns code 0.
     */
    public void updateRecallState(long rMsgId) {
        msgDatabaseOperator.updateMsgRecalllState(rMsgId, (code, info) -> {
            if (code == 0) {
                notifyOnMsgInfoChange(info);
            }
        });
    }

    private boolean isMsgSending(int localMsgId) {
        // indexOfKey returns a negative value when the key is absent. The stored boolean is never
        // consulted.
        return sendingMsgs.indexOfKey(localMsgId) >= 0;
    }

    private void setMsgSending(int localMsgId) {
        sendingMsgs.put(localMsgId, true);
    }

    private void setMsgUnSending(int localMsgId) {
        sendingMsgs.delete(localMsgId);
    }

    private boolean isReferralStateInfo(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 105;
    }

    private boolean isReCallStateInfo(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 107;
    }

    private boolean isPrescriptionStateInfo(MsgInfo msgInfo) {
        return msgInfo.getMsgType() == 108;
    }

    // ==========================================================================
     // 离线消息同步
    // ==========================================================================

    public void syncOfflineImgTxMsg() {
        // Configs are requested on every call, even when startSync returns early because a sync is
        // already running.
        Logger.I("tag_common", TAG + "#syncOfflineImgTxMsg()");
        offlineMsgSyncer.startSync();

        settingManager.requestConfigsInfo();
    }

    public String getWebSocketUrl() {
        // Empty until the first sync response has been handled, and it can become empty again if a
        // later response carries no URL.
        return offlineMsgSyncer.getWebSocketUrl();
    }

    /**
     * Builds the preview text for a message. A null message gives "". A payload with isr 1 is
     * shown as recalled: when the payload's aid equals the sender, the "opposite" string is used,
     * otherwise the "self" string. For example, aid 42 with sender 42 gives msg_recall_opposite.
     */
    public static String getContentString(MsgInfo msgInfo) {
        String msgText = "";
        if (msgInfo == null) return msgText;
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            if (msgInfo.getMsgPayload().getInt("aid") == msgInfo.getSenderId()) {
                return AppApplication.getInstance().getString(R.string.msg_recall_opposite);
            } else {
                return AppApplication.getInstance().getString(R.string.msg_recall_self);
            }
        }
        switch (msgInfo.getMsgType()) {
            case 2:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_img);
                break;
            case 3:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_video);
                break;
            case 4:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_card,
                        msgInfo.getMsgPayload().getString("cdn"));
                break;
            case 5:
                // Only rt values 1 to 3 map to a string. Any other value, such as rt 4, leaves
                // msgText as "".
                int type = msgInfo.getMsgPayload().getInt("rt");
                if (type == 1) {
                    msgText = AppApplication.getInstance().getString(R.string.msg_inspect_report);
                } else if (type == 2) {
                    msgText = AppApplication.getInstance().getString(R.string.msg_check_report);
                } else if (type == 3) {
                    msgText = AppApplication.getInstance().getString(R.string.msg_examination_report);
                }
                break;
            case 10:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_audio);
                break;
            // These types show a payload text field directly. The field is "ct" here, and other
            // cases read "cond", "dct", "pt", "cdn" or "t".
            case 1:
            case 100:
            case 104:
                msgText = msgInfo.getMsgPayload().getString("ct");
                break;
            case 102:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_stop);
                break;
            case 101:
                msgText = msgInfo.getMsgPayload().getString("cond");
                break;
            case 6:
                msgText = AppApplication.getInstance().getString(R.string.msg_you_start_inquiry);
                break;
            case 7:
                msgText = msgInfo.getMsgPayload().getString("dct");
                break;
            case 108:
                msgText = AppApplication.getInstance().getString(R.string.msg_prescription_report, msgInfo.getMsgPayload().getString("pt"));
                break;
            case 8:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_card,
                        msgInfo.getMsgPayload().getString("t"));
                break;
            default:
                msgText = AppApplication.getInstance().getString(R.string.msg_type_content_unknown);
                break;
        }
        return msgText;
    }

    /**
     * A non-static inner class, so it calls MsgManager's getUid, getManager, onNewSms and the
     * database operator directly.
     */
    public class OfflineMsgSyncer {
        /**
         * In-memory guard only, so a sync interrupted by process death leaves the persisted flag
         * to trigger the next one.
         */
        private boolean isSyncing = false;
        /**
         * Name of the SPUtils store holding both the need-sync flag and each user's max message
         * id. The max id is keyed by the user id as a string.
         */
        private final String SP_NAME = "max_msg_id";
        /**
         * Stored as the string "true" or "false", and read back by string comparison in
         * isNeedSync.
         */
        private final String KEY_MSG_IS_NEED_SYNC = "KEY_MSG_IS_NEED_SYNC";
        private String webSocketUrl = "";
        private List<OnOfflineSyncStateListener> listeners = new ArrayList<>();

        private OfflineMsgSyncer() {
            // Keeps the stored max id current between syncs. Incoming messages from others raise
            // it when they arrive. The user's own messages raise it only when their state changes
            // to 3. A lower id never replaces a higher one.
            addOnMsgListener(new OnMsgListener.SimpleOnMsgListener() {
                @Override
                public void onNewMsg(MsgInfo msgInfo, boolean isOffline) {
                    if (msgInfo.getSenderId() != getUid()) {
                        long newMsgId = msgInfo.getMsgId();
                        if (newMsgId > offlineMsgSyncer.getMaxMsgId()) {
                            offlineMsgSyncer.setMaxMsgId(newMsgId);
                        }
                    }
                }

                @Override
                public void onMsgInfoChange(MsgInfo msgInfo) {
                    if (msgInfo.getSenderId() == getUid() &&
                            msgInfo.getState() == 3) {
                        long newMsgId = msgInfo.getMsgId();
                        if (newMsgId > offlineMsgSyncer.getMaxMsgId()) {
                            offlineMsgSyncer.setMaxMsgId(newMsgId);
                        }
                    }
                }
            });
        }

        private boolean isSyncing() {
            return isSyncing;
        }

        private boolean isNeedSync() {
            // An absent value counts as "true", so a sync is needed until one succeeds.
            return StringUtils.equals(SPUtils.getInstance(SP_NAME).getString(KEY_MSG_IS_NEED_SYNC, "true"), "true");
        }

        private void setNeedSync(boolean isNeed) {
            SPUtils.getInstance(SP_NAME).put(KEY_MSG_IS_NEED_SYNC, "" + isNeed);
        }

        /**
         * Listeners are notified once when syncing starts and once when it ends. The flag is
         * cleared only when the result code is 0, so any failure keeps live frames routed to sync.
         */
        public void startSync() {
            if (isSyncing) {
                return;
            }
            isSyncing = true;
            notifyStateChange();
            sync(code -> {
                isSyncing = false;
                setNeedSync(code != 0);
                notifyStateChange();
            });
        }

        private void sync(final OnResultListener onResultListener) {
            Logger.I("tag_common", TAG +"#sync()");
            // The server request is built inside the database callback, using the SPUtils max id
            // for the current user as the starting point.
            msgDatabaseOperator.getMaxMsgId("" + getUid(), (code, maxMsgId) -> {
                long max = getMaxMsgId();
                new SyncOfflineMsgRequester(max, getUid(), new OnResultCallback<SyncOfflineMsgInfo>() {
                    @Override
                    public void onSuccess(SyncOfflineMsgInfo response, BaseResult baseResult) {
                        // The socket is connected from the result's URL on success and on failure
                        // alike, so each sync attempt refreshes the connection.
                        connectWebSocket(baseResult.getWebSocketUrl());
                        if (baseResult.getCode() != 0) {
                            onResultListener.onResult(baseResult.getCode());
                        } else {
                            // The result is reported before the messages are replayed, so
                            // isSyncing is already false and the flag already cleared while
                            // onNewSms runs. An empty list leaves the stored max id unchanged.
                            onResultListener.onResult(0);
                            if (response.getInquiryMsgInfos().size() == 0) {
                                return;
                            }
                            List<InquiryMsgInfo> infos = response.getInquiryMsgInfos();
                            // Each message goes through onNewSms with isOffline true, so the
                            // listener registered in the constructor may raise the max id as each
                            // one is stored. A JSONException skips only that message. After the
                            // loop, the stored max id is set to the last item's id.
                            for (InquiryMsgInfo info : infos) {
                                try {
                                    long createTime = info.getSendDt();
                                    long sendDT = info.getMsgType() == 5 ? createTime + 1 : createTime;
                                    onNewSms(info.getSenderId(), info.getMsgType(), info.getMsgId(),
                                            sendDT, new MsgPayload(info.getMsgContent()), true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 以本次同步的最后一条消息作为本地最大消息ID
                            setMaxMsgId(infos.get(infos.size() - 1).getMsgId());
                        }
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A failure that reports code 0 is turned into -1, so startSync still sees
                        // a non-zero code and keeps the need-sync flag set.
                        onResultListener.onResult(baseResult.getCode() != 0 ? baseResult.getCode() : -1);
                        connectWebSocket(baseResult.getWebSocketUrl());
                    }

                    @Override
                    public void onFinish() {

                    }
                }).doPost();
            });
        }

        /**
         * The URL is remembered even when empty, but a connection is attempted only for a
         * non-empty URL. Any exception from the socket manager is printed and swallowed.
         */
        final void connectWebSocket(String url) {
            Logger.I("tag_common", TAG +"#connectWebSocket()");
            webSocketUrl = url;
            if (!StringUtils.isEmpty(url)) {
                try {
                    getManager(WSMamager.class).connectWs(webSocketUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public String getWebSocketUrl() {
            return webSocketUrl;
        }

        private long getMaxMsgId() {
            // Defaults to 0 for a user with no stored value, so that user's first sync asks the
            // server from id 0.
            return SPUtils.getInstance(SP_NAME).getLong("" + getUid(), 0);
        }

        final void setMaxMsgId(long msgId) {
            Logger.I("tag_common", TAG + "#保存本地最大消息ID: key = " + getUid() + " max msg id = " + msgId);
            SPUtils.getInstance(SP_NAME).put("" + getUid(), msgId);
        }

        public boolean isSyncOfflineMsg() {
            return isSyncing();
        }

        /**
         * Iterates the live listener list directly, unlike the message listeners in MsgManager.
         */
        private void notifyStateChange() {
            for (OnOfflineSyncStateListener onOfflineSyncStateListener : listeners) {
                onOfflineSyncStateListener.onOfflineSyncStateChange();
            }
        }

        public void addOnOfflineSyncStateListener(OnOfflineSyncStateListener listener) {
            listeners.add(listener);
        }

        public void removeOnOfflineSyncStateListener(OnOfflineSyncStateListener listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Messages whose local id is still in sendingMsgs are reported with state 1, whatever the
     * database holds. A null list is passed through unchanged with its code.
     */
    public void getMsgByInquiryId(String inquiryId, OnDataResultListener<List<MsgInfo>> onResultListener) {
        msgDatabaseOperator.getMsgByTargetId(inquiryId, (code, msgInfoList) -> {
            if (msgInfoList != null) {
                for (MsgInfo info : msgInfoList) {
                    if (isMsgSending(info.getLocalId())) {
                        info.setState(1);
                    }
                }
            }
            onResultListener.onDataResult(code, msgInfoList);
        });
    }

    public MsgDatabaseOperator getMsgDatabaseOperator() {
        return msgDatabaseOperator;
    }

    public MsgSenderHelper getMsgSender() {
        return msgSenderHelper;
    }

    /**
     * On a cache hit, the cached info is delivered first and then refreshed from the network with
     * a null callback, so the refresh only rewrites the cache. If the cached text fails to parse,
     * or the cache is empty, the network result goes to the caller. In every path the callback is
     * called once.
     */
    public void getInquiryInfo(String inquiryID, OnResultCallback<InquiryInfo> onResultCallback) {
        cacheManager.getCache(inquiryID, (key, infoString) -> {
            if (!TextUtils.isEmpty(infoString)) {
                try {
                    onResultCallback.onSuccess(JsonHelper.toObject(new JSONObject(infoString), InquiryInfo.class),
                            getBaseResult(0, "success"));
                    getFromWeb(inquiryID, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFromWeb(inquiryID, onResultCallback);
                }
            } else {
                getFromWeb(inquiryID, onResultCallback);
            }
        });
    }

    /**
     * With forceWeb true the cache is not read at all, although getFromWeb still writes the
     * response into it.
     */
    public void getInquiryInfo(String inquiryID, boolean forceWeb, OnResultCallback<InquiryInfo> onResultCallback) {
        if (forceWeb) {
            getFromWeb(inquiryID, onResultCallback);
        } else {
            cacheManager.getCache(inquiryID, (key, infoString) -> {
                if (!TextUtils.isEmpty(infoString)) {
                    try {
                        onResultCallback.onSuccess(JsonHelper.toObject(new JSONObject(infoString), InquiryInfo.class),
                                getBaseResult(0, "success"));
                        getFromWeb(inquiryID, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getFromWeb(inquiryID, onResultCallback);
                    }
                } else {
                    getFromWeb(inquiryID, onResultCallback);
                }
            });
        }

    }

    /**
     * showNotice reaches the request only in the background refresh after a cache hit. Forced,
     * cache-miss and parse-failure loads use the overload without it.
     */
    public void getInquiryInfo(String inquiryID, int showNotice, boolean forceWeb, OnResultCallback<InquiryInfo> onResultCallback) {
        if (forceWeb) {
            getFromWeb(inquiryID, onResultCallback);
        } else {
            cacheManager.getCache(inquiryID, (key, infoString) -> {
                if (!TextUtils.isEmpty(infoString)) {
                    try {
                        onResultCallback.onSuccess(JsonHelper.toObject(new JSONObject(infoString), InquiryInfo.class),
                                getBaseResult(0, "success"));
                        getFromWeb(inquiryID, showNotice, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getFromWeb(inquiryID, onResultCallback);
                    }
                } else {
                    getFromWeb(inquiryID, onResultCallback);
                }
            });
        }

    }

    /**
     * The raw response is cached before it is parsed, so an unparsable response is stored too. The
     * next cache read then fails to parse and falls back to the network. A parse failure here is
     * reported as code -102.
     */
    private void getFromWeb(String inquiryID, OnResultCallback<InquiryInfo> onResultCallback) {
        new GetMsgInquiryInfoRequester(inquiryID, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String response, BaseResult baseResult) {
                cacheManager.putCache(inquiryID, response, s1 -> {
                });
                if (onResultCallback == null) return;
                try {
                    onResultCallback.onSuccess(JsonHelper.toObject(new JSONObject(response), InquiryInfo.class),
                            getBaseResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResultCallback.onFail(getBaseResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (onResultCallback == null) return;
                onResultCallback.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * Same flow as the other overload, except that showNotice is passed to the requester.
     */
    private void getFromWeb(String inquiryID, int showNotice, OnResultCallback<InquiryInfo> onResultCallback) {
        new GetMsgInquiryInfoRequester(inquiryID, showNotice, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String response, BaseResult baseResult) {
                cacheManager.putCache(inquiryID, response, s1 -> {
                });
                if (onResultCallback == null) return;
                try {
                    onResultCallback.onSuccess(JsonHelper.toObject(new JSONObject(response), InquiryInfo.class),
                            getBaseResult(0, "success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResultCallback.onFail(getBaseResult(-102, "json 解析失败"));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (onResultCallback == null) return;
                onResultCallback.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * Builds the local results used for cache hits (code 0) and parse failures (code -102).
     */
    private BaseResult getBaseResult(int errorCode, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setMsg(msg);
        baseResult.setCode(errorCode);
        return baseResult;
    }

    /**
     * Used by sync(): code 0 means success, and any other value makes startSync keep the need-sync
     * flag set.
     */
    public interface OnResultListener {
        void onResult(int code);
    }

    /**
     * Fired when a sync starts and again when it ends. Listeners read the current state through
     * isSyncOfflineMsg().
     */
    public interface OnOfflineSyncStateListener {
        void onOfflineSyncStateChange();
    }

}
