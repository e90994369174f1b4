/*
 * Coordinates refreshing the c_auth value. Callers park failed HttpRequesters with
 * addFailRequester and call getAuthenticationInfo, which keeps at most one DCP request in flight.
 * When the result arrives, onGetAuthenticationInfo takes the parked requests, stores the new value
 * in the default SPUtils store, and calls doPost on each one. All shared state is guarded by the
 * instance lock.
 */
package cn.velmeria.hospital.school.core.manager.user;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.requests.HttpRequester;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求鉴权（c_auth）的管理：鉴权信息经 DCP 获取，保存在 "key_authentication_auth" 中随请求上报；
 * 因鉴权失败而失败的请求在拿到新的鉴权信息后重新发送。
 */
public class AuthenticationManager extends BaseManager {
    private static final String TAG = AuthenticationManager.class.getSimpleName();

    /**
     * Entries are compared with equals, so the same requester is parked only once.
     */
    private final List<HttpRequester> failRequesters = new ArrayList<>();

    /**
     * 是否正在获取鉴权信息，获取中不再重复请求
     */
    private boolean isRequesting = false;

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 记下鉴权失败的请求，新的鉴权信息到达后重发
     */
    public synchronized void addFailRequester(HttpRequester requester) {
        if (!failRequesters.contains(requester)) {
            failRequesters.add(requester);
        }
    }

    /**
     * 经 DCP 获取鉴权信息，结果回调 {@link #onGetAuthenticationInfo}
     */
    public void getAuthenticationInfo() {
        // The check-and-set happens under the lock, but the DCP call is made after the lock is
        // released.
        synchronized (this) {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
        }
        DcpManager.getInstance().getAuthenticationInfo();
    }

    /**
     * 鉴权信息的结果：成功时保存 _auth 并重发失败的请求；失败时丢弃它们。
     */
    public void onGetAuthenticationInfo(int result, String json) {
        List<HttpRequester> requesters;
        synchronized (this) {
            isRequesting = false;
            // Snapshot, then clear. Requests parked after this point wait for the next fetch, and
            // the resends run without holding the lock.
            requesters = new ArrayList<>(failRequesters);
            failRequesters.clear();
        }
        String auth = null;
        if (result == 0) {
            try {
                // A response without _auth is treated like a failed result by the check below.
                auth = new JSONObject(json).optString("_auth");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(auth)) {
            Logger.logW("tag_http", TAG + "#onGetAuthenticationInfo failed, result:" + result);
            return;
        }
        SPUtils.getInstance().put("key_authentication_auth", auth);
        for (HttpRequester requester : requesters) {
            requester.doPost();
        }
    }
}
