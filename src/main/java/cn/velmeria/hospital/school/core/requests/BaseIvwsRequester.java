/*
 * Base for requests to AppConfig.getIvwsUrl(). Responses are parsed by a subclass's onDumpData and
 * reported to the constructor's callback. onSuccess, onError and onFinish follow the same rules as
 * the other requester bases.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseIvwsRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> callback;

    public BaseIvwsRequester(OnResultCallback<Data> callback) {
        this.callback = callback;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getIvwsUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Code 0 leads to parsing. A JSONException turns code 0 into -3 for onFail, and other
        // codes reach onFail unchanged.
        if (result.getCode() == 0) {
            try {
                callback.onSuccess(onDumpData(response), result);
            } catch (JSONException e) {
                e.printStackTrace();
                // -3: response could not be parsed
                result.setCode(-3);
                callback.onFail(result);
            }
        } else {
            callback.onFail(result);
        }
    }

    @Override
    protected void onError(BaseResult result) {
        // Errors go to onFail without any parsing.
        callback.onFail(result);
    }

    @Override
    protected void onFinish() {
        callback.onFinish();
    }

    protected abstract Data onDumpData(JSONObject response) throws JSONException;

    public void start() {
        // Sends through doEpwsPost, the same entry point as BaseEpwsApiRequester, not doPost.
        doEpwsPost();
    }
}
