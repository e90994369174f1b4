/*
 * Base for requests to AppConfig.getDuwsUrl(), sent by start() through doPost. A subclass's
 * onDumpData builds Data from the JSON response, and each hook hands the outcome to the callback
 * from the constructor.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDuwsUrlRequester<Data> extends HttpRequester {

    /**
     * There is no getter here, so subclasses cannot reach the callback; only these hooks call it.
     */
    private OnResultCallback<Data> onResultListener;

    public BaseDuwsUrlRequester(OnResultCallback<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getDuwsUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // A nonzero code skips parsing entirely. A parse failure on code 0 turns into onFail with
        // code -3.
        if (result.getCode() == 0) {
            try {
                onResultListener.onSuccess(onDumpData(response), result);
            } catch (JSONException e) {
                e.printStackTrace();
                // -3: response could not be parsed
                result.setCode(-3);
                onResultListener.onFail(result);
            }
        } else {
            onResultListener.onFail(result);
        }
    }

    @Override
    protected void onError(BaseResult result) {
        // Errors never reach onDumpData; the result goes to onFail untouched.
        onResultListener.onFail(result);
    }

    @Override
    protected void onFinish() {
        onResultListener.onFinish();
    }

    protected abstract Data onDumpData(JSONObject response) throws JSONException;

    public void start() {
        doPost();
    }
}
