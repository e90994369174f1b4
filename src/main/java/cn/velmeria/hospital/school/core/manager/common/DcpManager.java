/*
 * Turns app calls into DCPClient requests. Each public method builds one requester and passes it
 * to execute, which opens the client with OPEN_TYPE on first use. Results never come back from
 * these methods; the server delivers them later through callbacks. The only pairing done here is
 * for online-state queries: getUserOnLineState stores a listener keyed by the queried user, and
 * onUserOnLineStateRecv looks it up, removes it and calls it.
 */
package cn.velmeria.hospital.school.core.manager.common;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.dcp.BaseRequest;
import cn.velmeria.hospital.school.core.dcp.DCPClient;
import cn.velmeria.hospital.school.core.dcp.requester.AuthInfoGetDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.CheckAdminInfoDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.CheckPwdInfoDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.DisconnectDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.KeepAliveDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.LoginDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.LogoutDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.RoomListInfoGetDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.SetGKDomainDcpRequester;
import cn.velmeria.hospital.school.core.dcp.requester.UserOnLineStateGetDcpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DCP（长连接）的调用入口：第一次调用时打开 DCPClient，之后连接服务、登录、保活、登出、断开，
 * 以及获取鉴权信息、管理员身份、房间列表、校验会议室密码和查询用户在线状态。结果由服务端通过
 * DcpListener 回调。
 */
public class DcpManager {
    private static final String TAG = DcpManager.class.getSimpleName();

    /**
     * DCPClient 的打开方式
     */
    private static final int OPEN_TYPE = 1;

    private static volatile DcpManager instance;

    /**
     * Guarded by this, and flips to true once and is never reset, so DCPClient.init runs at most
     * once for the singleton.
     */
    private boolean isOpen = false;

    /**
     * 在线状态查询的回调，按被查询的用户 id 保存，结果回来后移除
     */
    private final SparseArray<OnUserOnlineStateLoadListener> onlineStateListeners = new SparseArray<>();

    /**
     * 用户在线状态的查询结果：state 为 0 或 2 时在线。
     */
    public interface OnUserOnlineStateLoadListener {
        /**
         * Runs on whatever thread calls onUserOnLineStateRecv. userId is the queried user, not the
         * user who asked.
         */
        void onLoad(int state, int userId);
    }

    private DcpManager() {
    }

    public static DcpManager getInstance() {
        if (instance == null) {
            synchronized (DcpManager.class) {
                if (instance == null) {
                    instance = new DcpManager();
                }
            }
        }
        return instance;
    }

    private String execute(BaseRequest request) {
        // Only the open check is locked. The request itself runs outside the lock, so this class
        // does not serialize concurrent requests.
        synchronized (this) {
            if (!isOpen) {
                DCPClient.getInstance().init(OPEN_TYPE);
                isOpen = true;
            }
        }
        // Returns DCPClient's string result, but every public method here discards it.
        return DCPClient.getInstance().execute(request);
    }

    /**
     * 连接服务（设置 GK 地址），连上后回调 onPesSessionConnected
     */
    public void connect() {
        Logger.logD("tag_common", TAG + "#connect");
        execute(new SetGKDomainDcpRequester());
    }

    /**
     * 登录 DCP，结果回调 onLogin
     */
    public void login(int userId, String loginAuthKey) {
        Logger.logD("tag_common", TAG + "#login userId:" + userId);
        execute(new LoginDcpRequester(userId, loginAuthKey));
    }

    /**
     * 保活；会话已失效时回调 onOffline
     */
    public void keepAlive(int userId) {
        execute(new KeepAliveDcpRequester(userId));
    }

    public void logout(int userId) {
        Logger.logD("tag_common", TAG + "#logout userId:" + userId);
        execute(new LogoutDcpRequester(userId));
    }

    public void disconnect() {
        execute(new DisconnectDcpRequester());
    }

    /**
     * 获取鉴权信息，结果回调 onGetAuthenticationInfo
     */
    public void getAuthenticationInfo() {
        execute(new AuthInfoGetDcpRequester());
    }

    /**
     * 查询管理员身份，结果回调 onCheckAdminInfo
     */
    public void checkAdminInfo() {
        execute(new CheckAdminInfoDcpRequester());
    }

    /**
     * 校验会议室密码，结果回调 onCheckPwdInfo
     */
    public void checkPwdInfo(int actionType, int roomId, String password) {
        execute(new CheckPwdInfoDcpRequester(actionType, roomId, password));
    }

    /**
     * 获取房间列表，结果回调 onGetRoomListInfo
     */
    public void getRoomListInfo(int actionType) {
        execute(new RoomListInfoGetDcpRequester(actionType));
    }

    /**
     * 查询 queryUserId 的在线状态，结果回调 onQueryUserOnline 后交给 listener
     */
    public void getUserOnLineState(int userId, int queryUserId, OnUserOnlineStateLoadListener listener) {
        synchronized (onlineStateListeners) {
            // The listener is registered before the request goes out, so a reply cannot arrive
            // before it exists. A second query for the same user replaces the earlier listener,
            // which then never fires.
            onlineStateListeners.put(queryUserId, listener);
        }
        execute(new UserOnLineStateGetDcpRequester(userId, queryUserId));
    }

    /**
     * onQueryUserOnline 的结果：_queryUserID 与 _state
     */
    public void onUserOnLineStateRecv(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when _queryUserID is missing, so such a reply looks up whatever
            // listener is stored for user 0.
            int queryUserId = object.optInt("_queryUserID");
            OnUserOnlineStateLoadListener listener;
            synchronized (onlineStateListeners) {
                listener = onlineStateListeners.get(queryUserId);
                // Reading and removing under the same lock makes each listener fire at most once.
                onlineStateListeners.remove(queryUserId);
            }
            // A reply with no registered listener, such as a duplicate, is dropped silently.
            if (listener != null) {
                // The listener is called outside the lock, so a slow listener does not hold up new
                // registrations.
                listener.onLoad(object.optInt("_state"), queryUserId);
            }
        } catch (JSONException e) {
            // On malformed JSON the listener stays registered until a later reply for that user
            // arrives.
            e.printStackTrace();
        }
    }
}
