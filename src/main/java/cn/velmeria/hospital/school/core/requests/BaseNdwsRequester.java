/*
 * Base for requests to AppConfig.getNdwsUrl(), started through doPost. A subclass's onDumpData
 * turns a code-0 JSON response into Data, and each hook forwards the outcome to the current
 * callback, which can be read and replaced after construction.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNdwsRequester<Data> extends HttpRequester {

    /**
     * Unlike the other bases, this field can be replaced through setCallback. Each hook reads it
     * when it runs, so a callback swapped in after start() receives any hook that runs after the
     * swap.
     */
    private OnResultCallback<Data> callback;

    public BaseNdwsRequester(OnResultCallback<Data> onResultListener) {
        this.callback = onResultListener;
    }

    public OnResultCallback<Data> getCallback() {
        return callback;
    }

    public void setCallback(OnResultCallback<Data> callback) {
        this.callback = callback;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getNdwsUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Only code 0 is parsed. A JSONException rewrites the code to -3 before onFail.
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
        doPost();
    }
}
