/*
 * Sends one API call and turns the reply into a BaseResult for subclass hooks. Construction
 * registers the object as an activity lifecycle callback and injects its managers. doPost or
 * doEpwsPost then builds a parameter map from fixed client fields plus the subclass's onPutParams,
 * signs or encrypts it, and sends it through one shared AsyncHttpClient with the top activity as
 * context. The single response handler parses the body and routes code 0 to onSuccess and
 * everything else to onError, handing auth failures to authenticationManager. Every path ends in
 * onFinish and unregisters the callback, and destroying the activity can cancel its calls.
 */
package cn.velmeria.hospital.school.core.requests;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.manager.user.AuthenticationManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.receiver.NetStateReceiver;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础网络请求类
 */
public abstract class HttpRequester extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Static, so every requester shares one client. onActivityDestroyed cancels by context on this
     * shared client, so it also reaches other requesters' calls started from the same activity.
     */
    private static AsyncHttpClient asyncHttpClient = AsyncHttpClientUtils.getAsyncHttpClient();
    /**
     * Both managers are dereferenced without null checks (in initBaseParams and the auth-failure
     * branch), so they must be set before doPost runs; the constructor's injectManager call is the
     * only place in this class that can set them.
     */
    @AppApplication.Manager
    private UserInfoManager userInfoManager;
    @AppApplication.Manager
    private AuthenticationManager authenticationManager;
    public final String DATA_SOURCE = "data";
    private boolean isEncode = true;
    /**
     * There is one handler per requester, so replies always route back to this instance's abstract
     * hooks. The library calls onFinish after onSuccess or onFailure, so subclasses see a result
     * hook first and onFinish last.
     */
    private AsyncHttpResponseHandler asyncHttpResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.logW("tag_http", TAG + "#onFailure:{" + "statusCode:" + statusCode + ", responseString:" + responseString + ",throwable.msg:" + throwable.getMessage() + "}");
            // On a transport-level failure the body text becomes the message and the code is
            // forced to RESULT_FAILED (-1), so callers can tell it apart from a server error code,
            // while statusCode keeps the HTTP status.
            BaseResult baseResult = new BaseResult();
            baseResult.setStateCode(statusCode);
            baseResult.setCode(OnResultListener.RESULT_FAILED);
            baseResult.setMsg(responseString);
            baseResult.setStateCode(statusCode);
            HttpRequester.this.onError(baseResult);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.logI("tag_http", TAG + "#onSuccess:{" + "statusCode:" + statusCode + ", responseString:" + responseString + "}");
            BaseResult baseResult = new BaseResult();
            // A reply with HTTP success can still be an error: only a body code of RESULT_SUCCESS
            // (0) reaches onSuccess, and any other code, for example 1030056, goes to onError.
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                baseResult = JsonHelper.toObject(jsonObject, BaseResult.class);
                baseResult.setStateCode(statusCode);
                if (baseResult.getCode() == OnResultListener.RESULT_SUCCESS) {
                    HttpRequester.this.onSuccess(baseResult, jsonObject);
                } else {
                    HttpRequester.this.onError(baseResult);
                    //如果鉴权失败
                    if (baseResult.getCode() == OnResultListener.RESULT_AUTH_CODE_ERROR) {
                        Logger.logW("tag_http", TAG + "#onFinish-->鉴权校验失败-->baseResult.getCode():" + baseResult.getCode());
                        authenticationManager.addFailRequester(getThis());
                        authenticationManager.getAuthenticationInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                baseResult.setMsg("结果解析失败");
                baseResult.setCode(OnResultCallback.RESULT_PARSE_FAILED);
                baseResult.setStateCode(statusCode);
                HttpRequester.this.onError(baseResult);
            }
        }

        @Override
        public void onCancel() {
            Logger.D("tag_http", TAG + "#onCancel");
            super.onCancel();
            HttpRequester.this.onFinish();
            // Unregistering ends this requester's lifecycle tracking; without it the application
            // would keep the finished request registered and keep calling onActivityDestroyed on
            // it.
            AppApplication.getInstance().unregisterActivityLifecycleCallbacks(getThis());
        }

        @Override
        public void onFinish() {
            Logger.D("tag_http", TAG + "#onFinish");
            super.onFinish();
            HttpRequester.this.onFinish();
            AppApplication.getInstance().unregisterActivityLifecycleCallbacks(getThis());
        }
    };

    protected abstract String getUrl();

    protected abstract int getOpType();

    protected abstract void onPutParams(Map<String, Object> params);

    protected abstract void onFinish();

    protected abstract void onSuccess(BaseResult result, JSONObject jsonObject);

    protected abstract void onError(BaseResult result);

    /**
     * Registration comes first so the requester can react to its activity being destroyed while
     * the call is in flight.
     */
    public HttpRequester() {
        AppApplication.getInstance().registerActivityLifecycleCallbacks(this);
        AppApplication.getInstance().injectManager(this);
    }

    public UserInfoManager getUserInfoManager() {
        return userInfoManager;
    }

    public AsyncHttpResponseHandler getAsyncHttpResponseHandler() {
        return asyncHttpResponseHandler;
    }

    /**
     * Defaults to the op type in decimal, e.g. op type 5 gives task id "5"; it is sent as task_id
     * and put on offline errors.
     */
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    protected void putParams(Map<String, Object> params) {
        onPutParams(params);
    }

    public void doPost() {
        // Offline short-circuit: no request is created, so the handler never runs. This branch
        // must itself call onError, onFinish and unregister to end the same way as a network
        // reply. The result carries op type and task id but no HTTP status.
        if (!NetStateReceiver.hasNetConnected(AppApplication.getInstance().getApplicationContext())) {
            BaseResult baseResult = new BaseResult();
            baseResult.setOpType(getOpType());
            baseResult.setTaskId(getTaskId());
            baseResult.setCode(OnResultListener.RESULT_FAILED);
            onError(baseResult);
            onFinish();
            AppApplication.getInstance().unregisterActivityLifecycleCallbacks(getThis());
            return;
        }
        // Base fields go in first so that a subclass's onPutParams can overwrite any of them, e.g.
        // its own task_id.
        Map<String, Object> map = new HashMap<>();
        initBaseParams(map);
        putParams(map);

        Header[] headers = new Header[1];
        JSONObject jsonObject;
        // Encrypted mode sends only {"rsp": <RSA of the whole map>} and moves the identity check
        // into a Signature header. Both are computed from the same map, so putParams must be
        // complete before this point.
        if (isEncode) {
            Map<String, Object> rspMap = new HashMap<>(1);
            rspMap.put("rsp", getRSAParams(map));
            jsonObject = new JSONObject(rspMap);
            String sign = getSignature(map);
            Header signature = new BasicHeader("Signature", sign);
            headers[0] = signature;
        } else {
            jsonObject = new JSONObject(map);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("json", jsonObject);
        // Logs the plain map, not the encrypted body that is actually sent.
        Logger.D("tag_http", TAG + "#execute url:" + getUrl() + toString(map));
        try {
            if (isEncode) {
                asyncHttpClient.post(Utils.getTopActivityOrApp(), getUrl(), headers, requestParams, null, asyncHttpResponseHandler);
            } else {
                asyncHttpClient.post(Utils.getTopActivityOrApp(), getUrl(), requestParams, asyncHttpResponseHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant that sends a GET carrying the map as the json parameter, without user fields,
     * encryption or header. It shares the offline branch and response handler with doPost.
     */
    public void doEpwsPost() {
        if (!NetStateReceiver.hasNetConnected(AppApplication.getInstance().getApplicationContext())) {
            BaseResult baseResult = new BaseResult();
            baseResult.setOpType(getOpType());
            baseResult.setTaskId(getTaskId());
            baseResult.setCode(OnResultListener.RESULT_FAILED);
            onError(baseResult);
            onFinish();
            AppApplication.getInstance().unregisterActivityLifecycleCallbacks(getThis());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Subclass params are added before initEpwsParams because sign is computed over the map as
        // it stands; swapping the order would leave them out of the signature.
        putParams(map);
        initEpwsParams(map);
        JSONObject jsonObject = new JSONObject(map);
        RequestParams requestParams = new RequestParams();
        requestParams.put("json", jsonObject);
        Logger.logD("tag_http", TAG + "#execute url:" + getUrl() + toString(map));
        asyncHttpClient.get(Utils.getTopActivityOrApp(), getUrl(), requestParams, asyncHttpResponseHandler);
    }

    private void initEpwsParams(Map<String, Object> baseParams) {
        baseParams.put("op_type", getOpType());
        baseParams.put("task_id", getTaskId());
        baseParams.put("c_ver", AppConfig.CLIENT_VERSION);
        baseParams.put("c_type", "1");
        // sign is the upper-cased MD5 of getTempSign's string. It is put last, so it never signs
        // itself.
        baseParams.put("sign", EncryptUtils.encryptMD5ToString(getTempSign(baseParams)).toUpperCase());
    }

    /**
     * Builds a canonical string: keys are sorted, entries with null, empty-text or JSONArray
     * values are skipped, and the rest are joined as key=value with &. Example: {b=2, a=1, c=""}
     * gives "a=1&b=2".
     */
    private String getTempSign(Map<String, Object> baseParams) {
        int paramsCounts = LibCollections.size(baseParams);
        List<String> keys = new ArrayList<>(paramsCounts);
        StringBuilder builder = new StringBuilder();
        keys.addAll(baseParams.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            if (baseParams.get(key) == null || StringUtils.isEmpty(baseParams.get(key).toString()) || baseParams.get(key).getClass() == JSONArray.class) {
                continue;
            }
            builder.append(key).append("=");
            if (baseParams.get(key) != null) {
                builder.append(baseParams.get(key).toString());
            }
            builder.append("&");
        }
        return StringUtils.substringBeforeLast(builder.toString(), "&");
    }

    /**
     * 初始化基本参数
     *
     * @param baseParams 基本参数
     */
    protected void initBaseParams(Map<String, Object> baseParams) {
        // c_auth falls back to an empty string when nothing is stored under
        // key_authentication_auth.
        baseParams.put("c_auth", SPUtils.getInstance().getString("key_authentication_auth", ""));
        baseParams.put("op_type", getOpType());
        baseParams.put("task_id", getTaskId());
        baseParams.put("c_ver", AppConfig.CLIENT_VERSION);
        baseParams.put("c_type", "1");
        baseParams.put("user_type", "9");
        // getCurrentUserInfo must return an object even when signed out; user id 0 marks that
        // case, and sid is then left out.
        UserInfo userInfo = userInfoManager.getCurrentUserInfo();
        baseParams.put("user_id", userInfo.getUserId());
        baseParams.put("gender", "0");
        if (userInfo.getUserId() != 0) {
            baseParams.put("sid", userInfo.getLoginAuthKey());
        }
    }

    /**
     * Concatenates user_id, user_type and op_type as text (e.g. 0, "9" and 5 give "095"), takes
     * its MD5 string, then an HMAC-SHA1 of that string keyed with itself. A missing key stops the
     * concatenation at that point, and the partial string is still signed. Returns null when the
     * HMAC step throws.
     */
    protected String getSignature(final Map<String, Object> baseParams) {
        JSONObject object = new JSONObject(baseParams);
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(object.getString("user_id"));
            builder.append(object.getString("user_type"));
            builder.append(object.getString("op_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String bodySign = EncryptUtils.encryptMD5ToString(builder.toString());
        try {
            return EncryptUtils.encryptHmacSHA1ToString(bodySign, bodySign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises the whole map to JSON, RSA-encrypts it with the public key from the
     * rsa_public_key.pem asset, then replaces every + with a space. Any failure returns null, and
     * the asset stream is closed in finally on every path.
     */
    protected String getRSAParams(final Map<String, Object> baseParams) {
        JSONObject object = new JSONObject(baseParams);
        String json = object.toString();
        InputStream publicKey = null;
        try {
            publicKey = Utils.getApp().getResources().getAssets().open("rsa_public_key.pem");
            String paramsToken = EncryptUtils.encryptRSA(json, publicKey, "RSA/ECB/PKCS1Padding");
            return paramsToken.replaceAll("\\+", " ");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (publicKey != null) {
                try {
                    publicKey.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.D("tag_http", activity.getClass().getSimpleName() + "#" + TAG + "#onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.I(TAG + activity.getClass().getSimpleName() + "#" + TAG + "HttpRequester#onActivityDestroyed");
        Logger.I(TAG + Utils.getTopActivityOrApp().getClass().getSimpleName() + "HttpRequester#onActivityDestroyed");
        Logger.I(TAG + Utils.getTopActivityOrApp().getPackageName() + "HttpRequester#onActivityDestroyed");
        Logger.I(TAG + activity.getPackageName() + "#" + TAG + "HttpRequester#onActivityDestroyed");
        Logger.I(TAG + StringUtils.equals(activity.getPackageName(), Utils.getTopActivityOrApp().getPackageName()));
        // Cancels only when the destroyed activity shares the package of the current top activity
        // or app, and only if the subclass has not opted out. cancelRequests(activity, true)
        // matches requests by the context they were posted with (the top activity at send time)
        // and may interrupt running ones.
        if (StringUtils.equals(activity.getPackageName(), Utils.getTopActivityOrApp().getPackageName()) && cancelRequestsWithLifecycle()) {
            asyncHttpClient.cancelRequests(activity, true);
        }
    }

    /**
     * Log-only rendering: every value is quoted as text regardless of type, e.g. {op_type=5}
     * becomes ?json={"op_type":"5"}, and a null map gives ?json={}.
     */
    private String toString(Map<String, Object> params) {
        if (params == null) {
            return "?json={}";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?json={");
        for (String key : params.keySet()) {
            stringBuilder.append("\"").append(key).append("\":");
            stringBuilder.append("\"");
            if (params.get(key) != null) {
                stringBuilder.append(params.get(key).toString());
            }
            stringBuilder.append("\"").append(",");
        }
        return StringUtils.substringBeforeLast(stringBuilder.toString(), ",") + "}";
    }

    private HttpRequester getThis() {
        return this;
    }

    /**
     * 跟随生命周期取消请求
     */
    protected boolean cancelRequestsWithLifecycle() {
        // Override with false so that onActivityDestroyed leaves calls running after their
        // activity is destroyed.
        return true;
    }
}
