/*
 * Central owner of the current user and of the DCP login flow. Login runs HTTP first through
 * AccountRepository. On success the user is saved before DcpManager.connect, so that onRecvData
 * type 1 finds a non-zero userId and logs into DCP with the stored key; a successful type 6 then
 * starts auth, alarms, the version check and offline sync. The kick-off, offline and logout paths
 * clear or reuse the same saved user. Several DCP queries use single-slot listener fields, so only
 * the most recently set listener gets a result.
 */
package cn.velmeria.hospital.school.core.manager.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.entity.consult.RoomListInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.common.AppAlarmManager;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.data.repositories.CommonRepository;
import cn.velmeria.hospital.school.view.dialog.KickOffDialog;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理：登录用户保存在 SharedPreferences（文件 "user_info"）中，启动时读出。
 */
public class UserInfoManager extends BaseManager {

    private static final String TAG = UserInfoManager.class.getSimpleName();
    private static final String SP_NAME = "user_info";
    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * 当前用户，未登录时为 userId 为 0 的空用户
     */
    private volatile UserInfo currentUserInfo = new UserInfo();

    /**
     * 版本变化的监听，见 {@link VersionManager#checkVersion()}
     */
    private final List<VersionChangeListener> versionChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * DCP 登录结果的监听，{@link #reLogin} 设置，回调一次后清除
     */
    private LoginStateChangeListener reLoginListener;

    /**
     * These three are single slots too. Each setter overwrites the previous listener, and only the
     * password listener is cleared after use.
     */
    private OnGetRoomListInfoListener onGetRoomListInfoListener;
    private OnCheckPwdInfoListener onCheckPwdInfoListener;
    private OnAdminInfoListener onAdminInfoListener;

    /**
     * 登录结果：code 为 0 时成功，否则 message 为失败原因。
     */
    public interface OnLoginResultListener {
        void onResult(int code, String message);
    }

    /**
     * 多人会议室列表：result 为 0 时成功。
     */
    public interface OnGetRoomListInfoListener {
        void onGetRoomListInfo(int result, List<RoomListInfo> list);
    }

    /**
     * 会议室密码校验结果：result 为 0 时密码正确。
     */
    public interface OnCheckPwdInfoListener {
        void onCheckPwdInfo(int result);
    }

    /**
     * 管理员身份：result 为 0 时成功，identity 的各位是各项权限。
     */
    public interface OnAdminInfoListener {
        void onAdminInfo(int result, int identity);
    }

    /**
     * 读取用户信息的结果回调，在主线程回调。
     */
    public interface LoadUserInfoFished {
        void onLoadUserInfoFished(UserInfo userInfo);

        void loadFail();
    }

    @Override
    public void onManagerCreate(AppApplication application) {
        try {
            // Runs synchronously during manager creation, so getCurrentUserInfo already reflects
            // the stored user afterwards. Unreadable text leaves the empty user in place.
            UserInfo stored = readUserInfo();
            if (stored != null) {
                currentUserInfo = stored;
            }
        } catch (JSONException e) {
            Logger.logW("tag_common", TAG + "#onManagerCreate stored user unreadable:" + e.getMessage());
        }
    }

    /**
     * 当前用户，不为空；未登录时 userId 为 0。
     */
    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * 在后台读出保存的用户并回到主线程回调：没有保存过时回调 null，保存的内容无法解析时回调 loadFail。
     */
    public void getUserInfo(LoadUserInfoFished listener) {
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                UserInfo userInfo = readUserInfo();
                // When nothing is stored, currentUserInfo is left unchanged and the listener gets
                // null.
                if (userInfo != null) {
                    currentUserInfo = userInfo;
                }
                AppExecutors.getInstance().mainThread().execute(() -> listener.onLoadUserInfoFished(userInfo));
            } catch (JSONException e) {
                Logger.logW("tag_common", TAG + "#getUserInfo stored user unreadable:" + e.getMessage());
                AppExecutors.getInstance().mainThread().execute(listener::loadFail);
            }
        });
    }

    /**
     * 保存登录成功的用户，并设为当前用户。
     */
    public void saveUserInfo(UserInfo userInfo) {
        // The in-memory user changes first. Passing new UserInfo(), as logout and kick-off do,
        // stores an empty user's JSON, so a later read returns a user with userId 0 instead of
        // null.
        currentUserInfo = userInfo;
        SPUtils.getInstance(SP_NAME).put(KEY_USER_INFO, JsonHelper.toJSONObject(userInfo).toString());
    }

    /**
     * 保存的用户，没有时为 null。
     */
    private UserInfo readUserInfo() throws JSONException {
        String json = SPUtils.getInstance(SP_NAME).getString(KEY_USER_INFO, "");
        // Empty text means no user was ever saved. Anything else is parsed and may throw
        // JSONException to the caller.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonHelper.toObject(new JSONObject(json), UserInfo.class);
    }

    /**
     * 手机号+密码登录：成功后保存用户并连接 DCP（连上后用登录 key 登录 DCP）。
     */
    public void activeAccount(String phone, byte loginType, String pwd, OnLoginResultListener listener) {
        AccountRepository.getInstance().activeAccount(phone, loginType, pwd, getLoginCallback(listener));
    }

    /**
     * 短信验证码登录：regCodeId 为获取验证码时返回的 id，成功后与密码登录相同。
     */
    public void loginByVerifyCode(int regCodeId, String phone, String verifyCode, OnLoginResultListener listener) {
        AccountRepository.getInstance().checkVerifyCode(regCodeId, phone, verifyCode, 2, "", getLoginCallback(listener));
    }

    private OnResultCallback<UserResultInfo> getLoginCallback(OnLoginResultListener listener) {
        return new OnResultCallback<UserResultInfo>() {
            @Override
            public void onSuccess(UserResultInfo data, BaseResult baseResult) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(data.getUserId());
                userInfo.setLoginAuthKey(data.getLoginKey());
                userInfo.setPhoneNum(data.getPhoneNum());
                // Saving before connect matters: onRecvData type 1 reads currentUserInfo to decide
                // whether to log into DCP.
                saveUserInfo(userInfo);
                AppApplication.getInstance().setIsLogin(true);
                DcpManager.getInstance().connect();
                // The listener learns of success as soon as the HTTP login succeeds. The DCP login
                // that follows reports only through onRecvData.
                listener.onResult(0, baseResult.getMsg());
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // 网络错误时没有服务器的提示
                if (baseResult == null || StringUtils.isEmpty(baseResult.getMsg())) {
                    // A null baseResult maps to RESULT_FAILED. A server code with an empty message
                    // keeps its code but gets the generic network text.
                    listener.onResult(baseResult == null ? OnResultCallback.RESULT_FAILED : baseResult.getCode(), "登录失败，请检查网络后重试");
                } else {
                    listener.onResult(baseResult.getCode(), baseResult.getMsg());
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * 退出登录：清除保存的用户与请求鉴权，登录状态随之清除；onRemoved 不为空时随后调用。
     */
    public void removeUserInfo(Runnable onRemoved) {
        // The empty user is written first so later reads see userId 0. The auth value lives in the
        // default store, not in user_info, so it is removed separately.
        saveUserInfo(new UserInfo());
        SPUtils.getInstance().remove("key_authentication_auth");
        AppApplication.getInstance().setIsLogin(false);
        AppApplication.getInstance().setIsOnLogin(false);
        if (onRemoved != null) {
            // onRemoved runs synchronously after all state is cleared.
            onRemoved.run();
        }
    }

    /**
     * 向服务器登记当前用户的离线推送 token；退出登录时传 "" 取消推送。
     */
    public void setOfflinePushInfo(String token) {
        // Nothing is done with the outcome here: only onSuccess is overridden, and it is empty.
        CommonRepository.getInstance().setOfflinePushInfo(token, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult baseResult) {
            }
        });
    }

    /**
     * 重新登录 DCP（重连后用当前用户的登录 key 登录），结果回调 listener 一次。
     */
    public void reLogin(LoginStateChangeListener listener) {
        // Set before connect so the listener is in place when onRecvData reports.
        reLoginListener = listener;
        DcpManager.getInstance().connect();
    }

    /**
     * DCP 连接与登录的结果：type 1 为连接成功（已登录的用户随即登录 DCP），type 6 为 DCP 登录结果
     * （成功后获取请求鉴权、开始保活、检查版本并同步离线的问诊消息）。
     */
    public void onRecvData(int result, int type, String json) {
        Logger.logD("tag_common", TAG + "#onRecvData result:" + result + ",type:" + type + ",json:" + json);
        // Types other than 1 and 6 are only logged and leave reLoginListener waiting.
        if (type == 1) {
            // Example: connect result 0 with userId 0 reports RESULT_FAILED with type 1, and
            // connect result 5 reports 5 with type 1. Only result 0 with a logged-in user goes on
            // to a DCP login, whose outcome arrives later as type 6.
            if (result == 0 && currentUserInfo.getUserId() != 0) {
                DcpManager.getInstance().login(currentUserInfo.getUserId(), currentUserInfo.getLoginAuthKey());
            } else {
                notifyLoginState(result == 0 ? OnResultCallback.RESULT_FAILED : result, type);
            }
        } else if (type == 6) {
            // isOnLogin follows every type 6 result, success or not.
            AppApplication.getInstance().setIsOnLogin(result == 0);
            if (result == 0) {
                // 启动时用保存的用户登录 DCP 成功，同样算作已登录
                AppApplication.getInstance().setIsLogin(true);
                // Each of these runs on every successful DCP login, including reconnects after
                // onOffline.
                getManager(AuthenticationManager.class).getAuthenticationInfo();
                AppAlarmManager.getInstance().register();
                VersionManager.getInstance().checkVersion();
                getManager(MsgManager.class).syncOfflineImgTxMsg();
            }
            notifyLoginState(result, type);
        }
    }

    private void notifyLoginState(int result, int type) {
        LoginStateChangeListener listener = reLoginListener;
        // Cleared before the call, so a listener that calls reLogin again from inside the callback
        // keeps its new registration.
        reLoginListener = null;
        if (listener != null) {
            listener.onLoginStateChanged(result, type);
        }
    }

    /**
     * 帐号在其它设备登录，本机被踢下线：DCP 会话已结束（保活随之停止），本机的登录随之清除，
     * 并弹出被踢下线对话框（由它回到登录页）。
     */
    public void onKickOff(int result, String json) {
        Logger.logW("tag_common", TAG + "#onKickOff result:" + result + ",json:" + json);
        AppApplication.getInstance().setIsOnLogin(false);
        AppApplication.getInstance().setIsLogin(false);
        // Overwrites the saved user with an empty one, so a restart finds no user to log in with.
        saveUserInfo(new UserInfo());
        KickOffDialog.start(AppApplication.getInstance(), null);
    }

    /**
     * DCP 会话失效（如保活失败）：仍登录时重新连接并登录。
     */
    public void onOffline(int result, String json) {
        Logger.logW("tag_common", TAG + "#onOffline result:" + result + ",json:" + json);
        AppApplication.getInstance().setIsOnLogin(false);
        // Only a logged-in user reconnects. The resulting type 1 then logs into DCP again with the
        // saved key.
        if (currentUserInfo.getUserId() != 0) {
            DcpManager.getInstance().connect();
        }
    }

    /**
     * 服务端发来的操作通知，只记录。
     */
    public void onSendAction(int result, String json) {
        Logger.logD("tag_common", TAG + "#onSendAction result:" + result + ",json:" + json);
    }

    /**
     * 查询管理员身份，结果回调 listener
     */
    public void getAdminInfo(OnAdminInfoListener listener) {
        onAdminInfoListener = listener;
        DcpManager.getInstance().checkAdminInfo();
    }

    /**
     * 管理员身份的结果：_identity
     */
    public void onCheckAdminInfo(int result, String json) {
        OnAdminInfoListener listener = onAdminInfoListener;
        // The admin listener is not cleared, so later results also reach it until getAdminInfo
        // replaces it.
        if (listener == null) {
            return;
        }
        int identity = 0;
        try {
            // identity stays 0 when the JSON is unparsable or lacks _identity, and result is
            // passed through unchanged either way.
            identity = new JSONObject(json).optInt("_identity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onAdminInfo(result, identity);
    }

    /**
     * 设置会议室列表的监听，列表由 DcpManager#getRoomListInfo 获取
     */
    public void setOnGetRoomListInfoListener(OnGetRoomListInfoListener listener) {
        onGetRoomListInfoListener = listener;
    }

    /**
     * 会议室列表的结果：_roomList
     */
    public void onGetRoomListInfo(int result, String json) {
        OnGetRoomListInfoListener listener = onGetRoomListInfoListener;
        if (listener == null) {
            return;
        }
        List<RoomListInfo> list = null;
        try {
            JSONArray array = new JSONObject(json).optJSONArray("_roomList");
            list = JsonHelper.toList(array, RoomListInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure overrides result with RESULT_PARSE_FAILED even if result was 0.
        // Otherwise the original code goes out with the list.
        listener.onGetRoomListInfo(list == null ? OnResultCallback.RESULT_PARSE_FAILED : result, list);
    }

    /**
     * 校验会议室密码，结果回调 listener
     */
    public void setOnCheckPwdInfoListener(int actionType, int roomId, String password, OnCheckPwdInfoListener listener) {
        onCheckPwdInfoListener = listener;
        DcpManager.getInstance().checkPwdInfo(actionType, roomId, password);
    }

    public void onCheckPwdInfo(int result, String json) {
        OnCheckPwdInfoListener listener = onCheckPwdInfoListener;
        // One-shot: the listener is cleared before the call, and the json payload is not read.
        onCheckPwdInfoListener = null;
        if (listener != null) {
            listener.onCheckPwdInfo(result);
        }
    }

    public void regVersionChangeListener(VersionChangeListener listener) {
        // The contains check stops duplicate registration and so prevents duplicate notifications.
        if (!versionChangeListeners.contains(listener)) {
            versionChangeListeners.add(listener);
        }
    }

    public void unRegVersionChangeListener(VersionChangeListener listener) {
        versionChangeListeners.remove(listener);
    }

    /**
     * 通知版本监听：limited 为 true 时当前版本低于最低可用版本，否则有新版本。
     */
    public void notifyVersionChanged(boolean limited) {
        // Each listener gets exactly one of the two calls, chosen by limited.
        for (VersionChangeListener listener : versionChangeListeners) {
            if (limited) {
                listener.onVersionLimited();
            } else {
                listener.onNewVersion();
            }
        }
    }
}
