/*
 * Base for requests to AppConfig.getTrainUrl(), sent by start() through doPost. A subclass's
 * onDumpData turns a code-0 JSON response into Data, and the hooks report every outcome to the
 * callback passed in.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTrainRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> callback;

    public BaseTrainRequester(OnResultCallback<Data> callback) {
        this.callback = callback;
    }

    /**
     * Returns the callback field under the listener name that the other bases use for their
     * getter.
     */
    public OnResultCallback<Data> getOnResultListener() {
        return callback;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getTrainUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Parsing happens only for code 0. If onDumpData throws JSONException, onSuccess is
        // skipped and the result reaches onFail with its code changed to -3.
        if (result.getCode() == 0) {
            try {
                Data data = onDumpData(response);
                callback.onSuccess(data, result);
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
