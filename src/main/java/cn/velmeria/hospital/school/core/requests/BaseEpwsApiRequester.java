/*
 * Base for requests to AppConfig.getEpwsUrl(). Unlike the doPost-based requesters, start() sends
 * through HttpRequester's doEpwsPost. A subclass's onDumpData parses a code-0 JSON response into
 * Data, and each hook forwards to the callback given at construction.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEpwsApiRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> callback;

    public BaseEpwsApiRequester(OnResultCallback<Data> callback) {
        this.callback = callback;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getEpwsUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Parsing runs only for code 0. A JSONException rewrites this result's code to -3 before
        // onFail, so onSuccess and onFail are never both called from here.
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
        callback.onFail(result);
    }

    @Override
    protected void onFinish() {
        callback.onFinish();
    }

    protected abstract Data onDumpData(JSONObject response) throws JSONException;

    public void start() {
        doEpwsPost();
    }
}
