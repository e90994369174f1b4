/*
 * Base for requests to the inquiry message service. Each subclass names an endpoint path and
 * parses the reply, while this class builds the URL and routes results to an OnResultCallback. The
 * URL is AppConfig's inquiry message base followed by requestMethod(), and every subclass shares
 * an empty task id and op type 0. On a reply, code 0 leads to onDumpData and onSuccess, any other
 * code leads to onFail, and onFinish follows either way.
 */
package cn.velmeria.hospital.school.core.requests.tw;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.HttpRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInquiryRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> callback;

    public BaseInquiryRequester(OnResultCallback<Data> callback) {
        this.callback = callback;
    }

    protected abstract Data onDumpData(JSONObject jsonObject) throws JSONException;

    public abstract String requestMethod();

    protected int getUid() {
        return AppApplication.getInstance().getManager(MsgManager.class).getUid();
    }

    @Override
    protected String getTaskId() {
        return "";
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getInquiryMessageUrl() + requestMethod();
    }

    @Override
    protected void onSuccess(BaseResult baseResult, JSONObject jsonObject) {
        // Only code 0 is parsed. On the JSONException path the code on the same BaseResult is
        // rewritten to -3 before onFail, so a bad body still ends in onFail and then onFinish.
        if (baseResult.getCode() == 0) {
            try {
                callback.onSuccess(onDumpData(jsonObject), baseResult);
            } catch (JSONException e) {
                e.printStackTrace();
                // invalid JSON in the response
                baseResult.setCode(-3);
                callback.onFail(baseResult);
            }

        } else {
            callback.onFail(baseResult);
        }
        callback.onFinish();
    }

    @Override
    protected void onError(BaseResult errResult) {
        callback.onFail(errResult);
    }

    @Override
    protected void onFinish() {
        callback.onFinish();
    }
}
